package settings

/**
 * A tile of a settings grid, or the title row of its section. A switch shows its selected icon
 * while on. The type tells what a tap on it does.
 */
class SettingItem(
    val title: String,
    val icon: Int = 0,
    val selectedIcon: Int = 0,
    var selected: Boolean = false,
    val type: String
) {
    /**
     * Only the type "title" marks the title row of a section.
     */
    fun isTitle() = type == "title"
}
