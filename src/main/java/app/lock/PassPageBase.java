/*
 * Defines the shared base for lock pass-management pages that a host BaseActivity drives. The
 * constructor stores the home and device identity and looks up the pass type icon and tip views in
 * the activity's layout. Each subclass supplies its own list adapter, toolbar, data loading,
 * intent handling, view setup and item selection. Subclasses share the items list and the members
 * list.
 */
package app.lock;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseActivity;
import com.gl.MemberInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

public abstract class PassPageBase<T> {

    // ========== 通用字段 ==========
    protected BaseActivity activity;

    /**
     * Identify the home and device the page works on; they are fixed at construction and left for
     * subclasses to use.
     */
    protected String homeId;
    protected int deviceId;

    protected List<T> items;
    /**
     * Starts as an empty list so subclasses can fill it without a null check.
     */
    protected List<MemberInfo> members = new ArrayList<MemberInfo>();

    protected ImageView passTypeIcon;
    protected TextView passTip;

    // ========== 构造方法 ==========
    public PassPageBase(BaseActivity activity, String homeId, int deviceId) {
        this.activity = activity;
        this.homeId = homeId;
        this.deviceId = deviceId;
        // items starts empty and never null, so subclasses can add to it without a check.
        this.items = new ArrayList<>();

        // These views are looked up in the activity's current content view, so the page must be
        // built after the activity sets its layout, or they come back null.
        passTypeIcon = activity.findViewById(R.id.pass_type_icon);
        passTip = activity.findViewById(R.id.text_pass_tip);

    }

    // =====================================================
    // 通用接口（每个子类必须实现）
    // =====================================================

    public abstract void setupRecycler(RecyclerView list);

    /** 设置 Toolbar */
    public abstract void setupToolbar(CommonToolbar toolbar);

    public abstract void loadData();

    public abstract void handleIntent(Intent intent);

    public abstract CommonAdapter<T> createAdapter();  // 用于创建 Adapter

    public abstract void initView();

    public abstract void selectItem(int position);
}
