/*
 * Lets the user choose how to configure a hotel template. The OTG button opens
 * ConfigurableActivity directly. The BLE button first scans a code, and once a 12-character result
 * comes back, opens the BLE host scan with it. Request code 1101 ties the scan launch in onClick
 * to its handling in onActivityResult.
 */
package com.sylarex.smartPartner.hotel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.sylarex.old.data.Global
import com.sylarex.old.enumdata.ScanType
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.hotel.ble.BleHostScanActivity
import com.sylarex.smartPartner.hotel.configurable.ConfigurableActivity
import com.jiale.home.R
import app.ui.binding.TemplateDateTypeChooseBinding
import app.util.DialogUtil

class TemplateDateTypeChooseActivity : BaseActivity() {

    private lateinit var binding: TemplateDateTypeChooseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = TemplateDateTypeChooseBinding.inflate(layoutInflater)
        setContentView(binding.root)


        binding.otgBtn.setOnClickListener(this)
        binding.bleBtn.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (data!=null){
                if (data.hasExtra("QR_STR")) {
                    val result = data.getStringExtra("QR_STR")
                    // A null or wrong-length result is rejected. A 12-character string passes,
                    // while null or an 11-character string shows the MAC error and stops.
                    if (result?.length != 12) {
                        DialogUtil.showErrorMessage(this, R.string.text_mac_error)
                        return
                    }
                    if (requestCode == 1101) {
                        val intent = Intent()
                        intent.setClass(this, BleHostScanActivity::class.java)
                        intent.putExtra("QR_STR", result)
                        startActivity(intent)
                        // Finishing removes this chooser, so going back from the BLE scan does not
                        // return here.
                        finish()
                    }
                }
            }
        }
    }


    override fun onClick(v: View) {
        super.onClick(v)
        if (v == binding.otgBtn){
            // Clearing the selected device first means no earlier selection in Global is carried
            // into the configurable screen.
            Global.deviceInfo = null
            startActivity(Intent(this, ConfigurableActivity::class.java))
        }else if (v == binding.bleBtn){
            val intent = Intent()
            intent.setClass(this, CodeScanActivity::class.java)
            intent.putExtra("SCAN_TYPE", ScanType.MAC.ordinal)
            // 1101 is the request code that onActivityResult checks before opening the BLE host
            // scan.
            startActivityForResult(intent, 1101)
        }
    }
}
