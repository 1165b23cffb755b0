/*
 * Binds each MacroInfo to a grid cell showing the scene's name and an icon.
 */
package app.home.panel

import android.content.Context
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.gl.MacroInfo
import com.jiale.home.R

class SceneAdapter(context: Context?, data: List<MacroInfo>) :
    CommonAdapter<MacroInfo>(context, R.layout.item_home_scene_view, data) {
    private var edit = false

    /** Sort mode (ScenesManageActivity): every scene shows the drag handle instead of its icon. */
    fun setEdit(edit: Boolean) {
        this.edit = edit
        notifyDataSetChanged()
    }

    /**
     * In edit mode every cell shows ic_menu whatever mAutoOn is; otherwise auto scenes get
     * icon_auto_scene and the rest icon_non_auto_scene.
     */
    override fun convert(holder: ViewHolder, macroInfo: MacroInfo, position: Int) {
        holder.setImageResource(
            R.id.sceneIcon,
            if (edit) R.drawable.ic_menu
            else if (macroInfo.mAutoOn) R.drawable.icon_auto_scene else R.drawable.icon_non_auto_scene
        )
        holder.setText(R.id.sceneName, macroInfo.mName)
    }

}
