package com.app.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import listener.ClickListener

/**
 * The base of the app's dialogs: shows the layout of getLayoutId (or layoutId) with the given
 * gravity and size, then runs the hooks that bind its views and listeners. Style 0 is the
 * context's dialog theme.
 */
open class BaseDialog @JvmOverloads constructor(
    context: Context,
    style: Int = 0,
    private val gravity: Int = Gravity.CENTER,
    private val width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
    private val height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
) : AppCompatDialog(context, style) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog without a layout id sets its content and window itself.
        if (getLayoutId() != 0) {
            setContentView(getLayoutId())
            // Gravity and size apply only with a layout id, and only when there is a window.
            window?.setGravity(gravity)
            window?.setLayout(width, height)
        }
        // Hooks run in this order, so listeners may use the views bound before them.
        onCreateContent()
        bindViews()
        initViews()
        setListeners()
        initListeners()
        onCreated()
    }

    /**
     * Defaults to layoutId, so a subclass may override either.
     */
    open fun getLayoutId(): Int = layoutId()

    open fun layoutId(): Int = 0

    open fun onCreateContent() {}

    open fun bindViews() {}

    open fun initViews() {}

    open fun setListeners() {}

    open fun initListeners() {}

    open fun onCreated() {}

    fun setViewOnClick(view: View?, listener: ClickListener) {
        view?.setOnClickListener(listener)
    }

    fun setClickListener(view: View?, listener: View.OnClickListener) {
        view?.setOnClickListener(listener)
    }

    fun setVisibility(view: View?, visibility: Int) {
        view?.visibility = visibility
    }

    fun showToast(message: String) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
