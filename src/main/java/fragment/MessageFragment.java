package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylarex.old.adapter.ChargeHistoryRefreshAdapter;
import com.sylarex.old.data.RechargAndExpensesRecordData;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the phone-alarm bill: type 1 lists recharges, type 2 expenses, through
 * ChargeHistoryRefreshAdapter, without a load-more row.
 */
public class MessageFragment extends Fragment {
    private int msgType;
    private final List<RechargAndExpensesRecordData> records = new ArrayList<>();
    private ChargeHistoryRefreshAdapter adapter;

    /**
     * For the system re-creating the tab: onCreateView then takes the type from the arguments.
     */
    public MessageFragment() {
    }

    public MessageFragment(int msgType) {
        Bundle args = new Bundle();
        args.putInt("msgType", msgType);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        msgType = requireArguments().getInt("msgType");
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new ChargeHistoryRefreshAdapter(inflater.getContext(), records, msgType);
        adapter.changeMoreStatus(ChargeHistoryRefreshAdapter.NO_LOAD_MORE);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }
}
