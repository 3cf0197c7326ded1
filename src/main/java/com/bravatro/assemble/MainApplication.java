package com.bravatro.assemble;

import android.app.Application;

import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.bravatro.assemble.activity.MainActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.AppController;
import app.core.ImageLoaderImpl;
import app.ui.navigation.AppNavigator;

/**
 * The app's Application: creates the runtime with the app's configuration and router, and sets up
 * image loading and the pull-to-refresh header and footer before any screen starts.
 */
public class MainApplication extends Application {
    /** The setting that names the server's base address. */
    public static final String SERVER_URL = "app.server.url";

    @Override
    public void onCreate() {
        super.onCreate();
        AppConfig config = new AppConfig();
        // The address comes from a JVM system property. When the property is unset, the local
        // loopback address on port 8080 is used.
        config.serverUrl = System.getProperty(SERVER_URL, "http://127.0.0.1:8080");
        config.startActivity = MainActivity.class;
        config.appFunctionRouter = new AppNavigator();
        // The config is complete before initApp receives it.
        AppController.getInstance().initApp(this, config, new RuntimeData());
        ImageLoaderImpl.getInstance().init(this, getCacheDir().getPath());
        // These defaults are static, so every SmartRefreshLayout created after this point gets the
        // classic header and footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }
}
