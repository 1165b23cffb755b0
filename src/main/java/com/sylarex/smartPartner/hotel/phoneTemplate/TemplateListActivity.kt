/*
 * Shows the current home's phone templates from the server, lets the user add one through
 * AddTemplateActivity, and deletes a template after a confirm dialog when its row is tapped. Each
 * request shows a loading dialog and is sent with OkHttp enqueue. Failures are handled through
 * runOnUiThread. A response body is forwarded to the handler as message 1 (list) or 3 (delete) and
 * parsed in messageDeal, which also dismisses the loading dialog. A successful delete or a
 * RESULT_OK from the add screen triggers loadTemplates again, so the list is always refetched
 * rather than edited locally.
 */
package com.sylarex.smartPartner.hotel.phoneTemplate

import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.HttpRequests
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.hotel.configurable.bean.GetPhoneTemplateResult
import com.sylarex.smartPartner.hotel.configurable.bean.PhoneTemplate
import com.jiale.home.R
import app.ui.binding.PhoneTemplateListBinding
import listener.DialogClickListener
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

class TemplateListActivity : BaseActivity() {

    private lateinit var binding: PhoneTemplateListBinding
    /**
     * Matched in onActivityResult to reload after a template is added.
     */
    private val addTemplateRequestCode = 2101

    /**
     * The adapter and Global.phoneTemplateList both hold this same instance, so it is cleared and
     * refilled in place rather than reassigned.
     */
    private var templates = mutableListOf<PhoneTemplate>()
    private lateinit var adapter: CommonAdapter<PhoneTemplate>

    private val logTag = "TemplateListActivity"

    private fun loadTemplates(){
        // /Index/Device/get_model_app
        LoadingDialog.show(this, true)
        val client = HttpRequests.getHttpClient()
        val url = "http://server.example/hotel/Index/Device/get_model_app"
        // Only page 1 is requested, and no later pages are ever fetched.
        val param = "home_id=${Global.homeInfo.homeId}&page=1&pageSize=100" // 最多支持100个面板
        val request = HttpRequests.buildFormPostRequest(url, param)
        client.newCall(request).enqueue(object : Callback{
            // OkHttp callbacks run off the main thread, so UI work is moved back with
            // runOnUiThread.
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    LoadingDialog.dismiss()
                    ToastUtil.showToastRes(this@TemplateListActivity, R.string.text_load_data_failed)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read on the callback thread, and the raw string goes to messageDeal,
                // where what = 1 selects the list branch.
                val result = response.body()!!.string()
                Log.e(logTag, "onResponse: result :$result" )
                val msg = handler.obtainMessage()
                msg.what = 1
                msg.obj = result
                msg.sendToTarget()
            }
        })
    }

    private fun requestDeleteTemplate(template: PhoneTemplate){
        // /Index/Device/del_model_app
        LoadingDialog.show(this, true)
        val client = HttpRequests.getHttpClient()
        val url = "http://server.example/hotel/Index/Device/del_model_app"
        // The server identifies the template to remove by model_id together with the home.
        val param = "home_id=${Global.homeInfo.homeId}&model_id=${template.model_id}"
        val request = HttpRequests.buildFormPostRequest(url, param)
        client.newCall(request).enqueue(object : Callback{
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    LoadingDialog.dismiss()
                    DialogUtil.showMessage(this@TemplateListActivity, R.string.alarm_message_del_fail_txt)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val result = response.body()!!.string()
                Log.e(logTag, "onResponse: result :$result" )
                val msg = handler.obtainMessage()
                // what = 3 selects the delete branch of messageDeal.
                msg.what = 3
                msg.obj = result
                msg.sendToTarget()
            }
        })
    }

    override fun initView() {
        super.initView()
        // The add screen is opened for a result, so only RESULT_OK causes a reload.
        binding.toolbar.setRightClick {
            val intent = Intent()
            intent.setClass(this, AddTemplateActivity::class.java)
            startActivityForResult(intent, addTemplateRequestCode)
        }
        adapter = object : CommonAdapter<PhoneTemplate>(this, R.layout.item_phone_template, templates){
            override fun convert(holder: ViewHolder, template: PhoneTemplate, position: Int) {
                holder.setText(R.id.idTv, "ID:${template.model_id}")
                holder.setText(R.id.nameTv, template.name)
                holder.setText(R.id.noteTv, template.note)
            }
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addOnItemTouchListener(RecyclerItemTouchListener(this, binding.recyclerView,
            object : OnItemClickListener{
                // Tapping a row never opens the template; it only offers to delete the template at
                // that position.
                override fun onItemClick(view: View, position: Int) {
                    // 尝试删除该模板
                    DialogUtil.showConfirmDialog(this@TemplateListActivity, R.string.text_del_thi_ptz_tip,
                        DeleteConfirmListener(this@TemplateListActivity, position), null,
                        true, R.string.text_delete, R.string.cancel)
                }
            }))
        binding.recyclerView.adapter = adapter
    }

    override fun messageDeal(msg: Message) {
        super.messageDeal(msg)
        if (msg.what == 1){
            LoadingDialog.dismiss()
            val result = msg.obj.toString()
            val info : GetPhoneTemplateResult? = GetPhoneTemplateResult.parse(result)
            // A reply counts as successful only if it parses, its msg equals "success" and content
            // is present; if content.list is null, templates ends up empty and the empty view is
            // shown.
            if (info != null && TextUtils.equals(info.msg, "success") && info.content != null){
                templates.clear()
                info.content!!.list?.let { templates.addAll(it) }
                Global.phoneTemplateList = templates
                adapter.notifyDataSetChanged()
            }else{
                ToastUtil.showToastRes(this, R.string.text_load_data_failed)
            }
            // Visibility follows templates after either branch, so a failed reload keeps the
            // previously loaded rows visible.
            if (templates.size > 0){
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyTv.visibility = View.GONE
            }else{
                binding.recyclerView.visibility = View.GONE
                binding.emptyTv.visibility = View.VISIBLE
            }
        }
        if (msg.what == 3){
            LoadingDialog.dismiss()
            val result = msg.obj.toString()
            val info : GetPhoneTemplateResult? = GetPhoneTemplateResult.parse(result)
            // Only msg is checked; a reply that does not parse gives null, which never equals
            // "success", so it shows the failure message.
            if (TextUtils.equals(info?.msg, "success")){
                DialogUtil.showMessage(this, R.string.alarm_message_del_success_txt)
                // Refetches so the removed template disappears from the list.
                loadTemplates()
            }else{
                DialogUtil.showMessage(this, R.string.alarm_message_del_fail_txt)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == addTemplateRequestCode && resultCode == Activity.RESULT_OK){
            loadTemplates()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initView, which reads its toolbar and recyclerView.
        binding = PhoneTemplateListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        loadTemplates()
    }

    /**
     * Holds the activity and the tapped position; the template is looked up in templates only when
     * the delete button is pressed.
     */
    private class DeleteConfirmListener(private val activity: TemplateListActivity, private val position: Int) : DialogClickListener(){
        override fun onClick(dialog: DialogInterface, which: Int) {
            super.onClick(dialog, which)
            activity.requestDeleteTemplate(activity.templates[position])
        }
    }
}
