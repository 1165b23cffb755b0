/*
 * Loads the room templates available to the current home from a hotel server and lets the user
 * bind one of them to it. onCreate builds the list UI in initView, then requestTemplateList posts
 * a form request whose result comes back as message 1. messageDeal fills templates, publishes the
 * list globally and toggles the empty view. Tapping a row opens a confirm dialog whose
 * SetTemplateConfirmListener calls bindModel with that row's model_id; the reply comes back as
 * message 2 and, on success, closes the screen with RESULT_OK.
 */
package com.sylarex.smartPartner.hotel

import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.HttpRequests
import app.ui.binding.HomeTemplateChoiceBinding
import app.util.DialogUtil
import app.util.LoadingDialog
import app.util.ToastUtil
import com.sylarex.old.adapter.CommonAdapter
import com.sylarex.old.adapter.holder.ViewHolder
import com.sylarex.old.data.Global
import com.sylarex.smartPartner.BaseActivity
import com.sylarex.smartPartner.hotel.configurable.bean.GetPhoneTemplateResult
import com.sylarex.smartPartner.hotel.configurable.bean.PhoneTemplate
import com.jiale.home.R
import listener.OnItemClickListener
import listener.RecyclerItemTouchListener
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class HomeTemplateChoiceActivity : BaseActivity() {

    private lateinit var binding: HomeTemplateChoiceBinding
    private lateinit var adapter: CommonAdapter<PhoneTemplate>
    internal var templates = mutableListOf<PhoneTemplate>()

    companion object {
        private const val tag = "HomeTemplateChoiceActiv"
    }

    override fun initView() {
        super.initView()

        // The adapter holds this same templates instance, which is why messageDeal clears and
        // refills it rather than replacing it.
        adapter = object : CommonAdapter<PhoneTemplate>(this, R.layout.item_phone_template, templates) {
            override fun convert(holder: ViewHolder, template: PhoneTemplate, position: Int) {
                holder.setText(R.id.idTv, "ID:" + template.model_id)
                holder.setText(R.id.nameTv, template.name)
                holder.setText(R.id.noteTv, template.note)
            }
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addOnItemTouchListener(
            RecyclerItemTouchListener(
                this,
                binding.recyclerView,
                object : OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        DialogUtil.showConfirmDialog(
                            this@HomeTemplateChoiceActivity,
                            R.string.text_set_template_confirm_tip,
                            SetTemplateConfirmListener(
                                this@HomeTemplateChoiceActivity,
                                position
                            ),
                            null,
                            true,
                            R.string.text_confirm,
                            R.string.cancel
                        )
                    }
                }
            )
        )
        binding.recyclerView.adapter = adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = HomeTemplateChoiceBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        initView()

        requestTemplateList()
    }

    /**
     * Message 1 carries the template list reply, or an empty string when the request failed.
     * Message 2 carries the bind reply.
     */
    override fun messageDeal(message: Message) {
        super.messageDeal(message)
        
        if (message.what == 1) {
            LoadingDialog.dismiss()
            val result = message.obj.toString()
            val gsonResult = GetPhoneTemplateResult.parse(result)
            // Success is decided only by msg being "success", not by HTTP status, which the
            // callbacks never check.
            if (gsonResult != null && TextUtils.equals(gsonResult.msg, "success")) {
                templates.clear()
                // content is asserted non-null once msg is success; a null list leaves templates
                // empty.
                if (gsonResult.content!!.list != null) {
                    gsonResult.content!!.list?.let {
                        templates.addAll(it)
                    }
                }
                // Global.phoneTemplateList now points at this activity's list, so later refills
                // here change it too.
                Global.phoneTemplateList = templates
                adapter.notifyDataSetChanged()
            } else {
                ToastUtil.showToastRes(this@HomeTemplateChoiceActivity, R.string.text_load_data_failed)
            }

            // This runs on success and failure alike, so a failed load with nothing loaded shows
            // the empty text.
            if (templates.isNotEmpty()) {
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyText.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.GONE
                binding.emptyText.visibility = View.VISIBLE
            }
        }

        if (message.what == 2) {
            LoadingDialog.dismiss()
            val result = message.obj.toString()
            // The bind reply is parsed with the same result type, and only its msg is used.
            val gsonResult = GetPhoneTemplateResult.parse(result)
            if (gsonResult != null && TextUtils.equals(gsonResult.msg, "success")) {
                // RESULT_OK is returned only when the server reports success.
                setResult(RESULT_OK)
                finish()
            } else {
                DialogUtil.showTipDialog(this@HomeTemplateChoiceActivity, R.string.text_operate_fail)
            }
        }
    }

    private fun requestTemplateList() {
        LoadingDialog.show(this, true)
        val httpClient = HttpRequests.getHttpClient()
        // This asks for page 1 with pageSize 100, so at most the first 100 templates of the
        // current home are requested.
        val request = HttpRequests.buildFormPostRequest(
            "http://hotel.example/hotel/Index/Device/get_model_app",
            "home_id=${Global.homeInfo.homeId}&page=1&pageSize=100"
        )
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: java.io.IOException) {
                Log.e(tag, "onFailure: ", e)
                // A network failure is sent as message 1 with an empty body, so the loading dialog
                // is still dismissed in messageDeal.
                val message = handler.obtainMessage()
                message.what = 1
                message.obj = ""
                message.sendToTarget()
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body()!!
                val result = responseBody.string()
                Log.e(tag, "onResponse: result :$result")
                val message = handler.obtainMessage()
                message.what = 1
                message.obj = result
                message.sendToTarget()
            }
        })
    }

    /**
     * Posts model_id with type=1 for the current home. modelId goes into the form body as is, so a
     * null modelId is written as "null".
     */
    internal fun bindModel(modelId: String?) {
        LoadingDialog.show(this, true)
        val httpClient = HttpRequests.getHttpClient()
        val request = HttpRequests.buildFormPostRequest(
            "http://hotel.example/hotel/Index/Device/bind_room_app",
            "home_id=${Global.homeInfo.homeId}&model_id=$modelId&type=1"
        )
        httpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: java.io.IOException) {
                Log.e(tag, "onFailure: ", e)
                // Unlike the list request, a bind failure is handled here directly on the UI
                // thread rather than through messageDeal.
                runOnUiThread {
                    LoadingDialog.dismiss()
                    DialogUtil.showTipDialog(this@HomeTemplateChoiceActivity, R.string.text_operate_fail)
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.body()!!
                val result = responseBody.string()
                Log.e(tag, "onResponse: result :$result")
                val message = handler.obtainMessage()
                message.what = 2
                message.obj = result
                message.sendToTarget()
            }
        })
    }
}
