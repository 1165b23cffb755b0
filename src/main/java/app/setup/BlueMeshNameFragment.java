/*
 * Collects a nickname and a room for a device being set up, then hands the name to an
 * OnHomeSetListener. initData loads the home's rooms and preselects the current one; tapping the
 * room row opens a picker whose positions index the same rooms list, and the ok button checks the
 * name before calling the listener.
 */
package app.setup;

import app.dialog.IosListDialog;
import app.util.TextInputUtil;
import app.util.ToastUtil;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.old.data.Global;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.thinker.bean.StepBean;
import com.sylarex.thinker.view.HorizontalStepView;
import com.gl.RoomInfo;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlueMeshNameFragment extends BaseFragment {

    /**
     * May be null; then the ok button validates but does nothing else.
     */
    private OnHomeSetListener listener;

    private HorizontalStepView stepView;
    private EditText nameEdit;
    private TextView roomText;
    private RoomInfo selectedRoom;
    private Button okButton;
    private RelativeLayout roomLayout;

    /**
     * Index into rooms of the selected room, also passed to the picker as its initial position.
     */
    private int roomIndex = 0;
    private List<RoomInfo> rooms = new ArrayList<>();

    /**
     * index must be a valid index into rooms. The picker builds its list in the same order, so
     * dialog positions map one-to-one.
     */
    private void selectRoom(int index) {
        this.roomIndex = index;
        RoomInfo room = this.rooms.get(this.roomIndex);
        this.selectedRoom = room;
        this.roomText.setText(room.mName);
    }

    /**
     * Writes roomText, so initViews must have run before. Example: Global.currentRoom null gives
     * id 0; an empty list gets the default room with id 0, which then matches and is selected.
     */
    private void loadRooms() {
        boolean isFound = false;
        int curRoomId = Global.currentRoom == null ? 0 : Global.currentRoom.mRoomId;

        // The returned list is kept and, when empty, has the default room added to it.
        this.rooms = Global.soLib.roomHandle.getRoomList(Global.homeInfo.mHomeId);
        if ((this.rooms == null) || (this.rooms.size() == 0)) {
            if (this.rooms == null) {
                this.rooms = new ArrayList<>();
            }
            RoomInfo defaultRoom = new RoomInfo(0, this.getResources().getString(R.string.text_default_room), 1, "", 0);
            this.rooms.add(0, defaultRoom);
        }

        // The first room whose id equals the current room id wins; with no match the first room is
        // used.
        for (int i = 0; i < this.rooms.size(); i++) {
            if (curRoomId == this.rooms.get(i).mRoomId) {
                isFound = true;
                this.selectedRoom = this.rooms.get(i);
                this.roomIndex = i;
                break;
            }
        }
        if (!isFound) {
            this.selectedRoom = this.rooms.get(0);
            this.roomIndex = 0;
        }
        this.roomText.setText(this.selectedRoom.mName);
    }

    private void showRoomPicker() {
        List<String> roomNames = new ArrayList<>();
        // Names are added in list order, so picker position i is rooms index i.
        Iterator<RoomInfo> iterator = this.rooms.iterator();
        while (iterator.hasNext()) {
            RoomInfo room = iterator.next();
            roomNames.add(room.mName);
        }

        IosListDialog.show(this.mActivity, roomNames, new app.dialog.IosListDialog.IosItemSelectedListener() {
            public void onItemSelected(int position) {
                BlueMeshNameFragment.this.selectRoom(position);
            }
        }, this.roomIndex);
    }

    @Override
    public void initData() {
        this.loadRooms();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.frag_blue_mesh_device_set, null);
    }

    @Override
    protected void initViews(View contentView) {
        this.nameEdit = (EditText) contentView.findViewById(R.id.nameEdt);
        this.stepView = (HorizontalStepView) contentView.findViewById(R.id.stepView);

        // Emoji filter first, then the default name, with the cursor at its end so the user can
        // edit or append.
        this.nameEdit.setFilters(TextInputUtil.createEmojiFilters());
        this.nameEdit.setText(R.string.text_thinker_ble);
        this.nameEdit.setSelection(this.nameEdit.getText().length());

        this.roomLayout = (RelativeLayout) contentView.findViewById(R.id.setRoomLayout);
        this.roomText = (TextView) contentView.findViewById(R.id.roomTv);
        this.roomLayout.setOnClickListener(this);

        this.okButton = (Button) contentView.findViewById(R.id.okBtn);
        this.okButton.setOnClickListener(this);

        // Three step indicators with empty labels; the first two get state 1, the third state 0.
        List<StepBean> stepBeanList=new ArrayList<>();
        StepBean stepBean_0=new StepBean("",1);
        StepBean stepBean_1=new StepBean("",1);
        StepBean stepBean_2=new StepBean("",0);

        stepBeanList.add(stepBean_0);
        stepBeanList.add(stepBean_1);
        stepBeanList.add(stepBean_2);
        stepView.setSteps(stepBeanList);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.okBtn) {
            String name = this.nameEdit.getText().toString();
            // An empty name is rejected with a toast; spaces alone are not empty here.
            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToastRes(this.mActivity, R.string.text_name_no_empty);
                return;
            }
            // Counts bytes in the platform charset, not characters; in UTF-8, 8 three-byte Chinese
            // characters make 24 and pass, 9 make 27 and fail.
            if (name.getBytes().length > 24) {
                ToastUtil.showToastRes(this.mActivity, R.string.text_number_limit);
                return;
            }
            if (this.listener != null) {
                // Only the name is passed on; the selected room stays in this fragment.
                this.listener.onStartHomeSet(name);
            }
        } else if (id == R.id.setRoomLayout) {
            showRoomPicker();
        }
    }

    public void setListener(OnHomeSetListener listener) {
        this.listener = listener;
    }

    public interface OnHomeSetListener {
        void onStartHomeSet(String deviceNickName);
    }
}
