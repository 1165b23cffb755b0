/*
 * Base activity for screens with a toolbar: it shows the action bar with an up arrow and maps that
 * arrow to the back action.
 */
package com.sylarex.smartPartner

import android.os.Bundle
import android.view.MenuItem

// 带 toolbar 的基类，处理返回键行为。
abstract class ToolbarActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (supportActionBar != null) {
            supportActionBar!!.show()
        }
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the up arrow's item id; passing it to onBackPressed makes it act
        // like the back key.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
