/*
 * Shows the infrared remote brand list for the device type chosen in the hosting
 * AddRemoteControlActivity, and sends a tapped brand either to a later pager page or straight to
 * remote binding. initData picks the source by Global.CLOUD_IR_IS_2019: the cloud path sets fixed
 * hot-brand names, fetches brands with BrandListTask and parses the JSON reply, adding a
 * location-based hot list for STB; the local path reads IrLibDatabase on a background thread. Both
 * paths turn IRLibBrandData into SortModel through toSortModels and fill an indexed list with an
 * optional hot-brands header, plus a second RecyclerView whose filterable adapter serves search.
 * The fields brands, hotBrands and remoteType are shared by list building, filtering and click
 * handling. The activity field is set in createContentView and read by initViews and every loader.
 */
package app.testcode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.quadavan.BrandListByLocationTask;
import app.quadavan.BrandListTask;
import app.command.IrLibDatabase;
import app.util.LoadingDialog;
import app.util5.DeviceConfig;
import app.util5.NetTimeoutTask;

import com.sylarex.old.adapter.BrandsListAdapter;
import com.sylarex.old.adapter.CommonAdapter;
import com.sylarex.old.adapter.holder.ViewHolder;
import com.sylarex.old.data.Global;
import com.sylarex.old.data.LibRemoteType;
import com.sylarex.old.enumdata.AddDevType;
import com.sylarex.old.view.CommonToolbar;
import com.sylarex.smartPartner.BaseFragment;
import com.sylarex.smartPartner.device.addGuide.RC.RemoteControlBindActivity;
import com.sylarex.smartPartner.device.remoteControl.AddRemoteControlActivity;
import com.sylarex.smartPartner.global.been.IRLibBrandData;
import com.sylarex.smartPartner.global.been.ModelTableData;
import com.sylarex.smartPartner.global.been.SortModel;
import com.gl.CarrierType;
import com.gl.CompanyType;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.LanguageType;
import com.jiale.home.R;

import java.util.ArrayList;
import java.util.List;

import app.language.LanguageUtil;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import device.util.BuildFlags;

/**
 * The lint suppression allows the argument constructor below, which hands in the pager callback
 * and the handler used by the local loader.
 */
@SuppressLint("ValidFragment")
public class BrandsListFragment extends BaseFragment {
    private IndexableLayout indexableLayout;
    private BrandsListAdapter brandsAdapter;
    private CommonToolbar toolbar;
    /**
     * Receives the chosen brand and the remote-type ordinal before the pager moves on.
     */
    private TestCodeFragment brandCallback;

    /**
     * Set from activity.devType by loadQuadaVanLib or loadLocalBrands; isHotBrand and
     * onBrandClicked read it afterwards.
     */
    private LibRemoteType remoteType;
    private IrLibDatabase modelLoader;


    /**
     * Raw brand rows; the cloud parser clears and refills this list, and the local loader replaces
     * it with the database result.
     */
    private List<IRLibBrandData> irBrands = new ArrayList<>();
    /**
     * Stays null for device types without a hot list (IPTV), which turns hot-brand matching off.
     */
    private String[] hotBrandNames = null;
    /**
     * Null until toSortModels runs with hot names set; a null value means no hot header is added.
     */
    private List<SortModel> hotBrands;
    /**
     * Full sorted brand list; the search filter always reads from here rather than from the
     * adapter's current rows.
     */
    private List<SortModel> brands;
    private AddRemoteControlActivity activity;
    /**
     * Used only to delay the direct jump to the brand page in the local company-type branch.
     */
    private Handler handler;

    public BrandsListFragment() {
    }

    /**
     * Keeps the callback and handler; the fragment itself is shown only after createContentView
     * and initViews run.
     */
    public BrandsListFragment(TestCodeFragment brandCallback, Handler handler, NetTimeoutTask netTimeoutTask) {
        this.handler = handler;
        this.brandCallback = brandCallback;
    }

    /**
     * Binds a user-defined remote without a library brand, reached from the toolbar's right
     * button.
     */
    private void startCustomBind() {
        int subType = 0;
        String devName = "";
        // Any type not listed, STB included, falls into the STB settings.
        switch (activity.devType) {
            case AirCondition:
                subType = CustomType.AC.ordinal();
                devName = activity.getString(R.string.text_ac);
                break;
            case TV:
                subType = CustomType.TV.ordinal();
                devName = activity.getString(R.string.text_tv);
                break;

            case IPTV:
                subType = CustomType.IPTV.ordinal();
                devName = activity.getString(R.string.text_iptv);
                break;

            case STB:
            default:
                subType = CustomType.STB.ordinal();
                devName = activity.getString(R.string.text_stb);
                break;
        }
        // default carrier is 38
        startRemoteBind(DeviceMainType.CUSTOM, subType, 0, CarrierType.CARRIER_38,
                devName);
    }

    /**
     * Converts the brands into sort models and collects the hot brands among them.
     */
    private List<SortModel> toSortModels(List<IRLibBrandData> brands) {
        // The returned list keeps input order; sorting and index letters are left to the indexed
        // adapter.
        List<SortModel> sortModels = new ArrayList<>();
        // hotBrands is rebuilt only when hot names exist, so an IPTV list leaves it as it was.
        if (null != hotBrandNames) {
            hotBrands = new ArrayList<>();
        }
        for (IRLibBrandData brand : brands) {
            SortModel model = new SortModel();
            String name = brand.brandName;
            String englishName = brand.brandEName;
            String modeList = brand.modeList;
            String brandId = brand.brand_id;
            // Chinese UI languages show brandName and all others show brandEName; cloud data sets
            // both from the same field, so it looks the same either way.
            switch (Global.languageType) {
                case SIMPLIFIED_CHINESE:
                case TRADITIONAL_CHINESE:
                    model.setName(name);
                    break;

                default:
                    model.setName(englishName);
                    break;
            }
            model.setModeList(modeList);
            model.setBrand_id(brandId);
            // Hot matching always uses brandName, whatever name is shown.
            if (this.isHotBrand(name)) {
                hotBrands.add(model);
            }
            sortModels.add(model);
        }
        return sortModels;
    }

    /**
     * Returns an empty SortModel, not null, when no row matches, so the callback still gets a
     * model.
     */
    private SortModel findTaiitsuBrand(List<IRLibBrandData> brands) {
        SortModel model = new SortModel();
        for (IRLibBrandData brand : brands) {
            // The two Latin spellings match case-insensitively and the third name must match
            // exactly; the loop stops at the first hit.
            if (brand.brandName.equalsIgnoreCase("TAITSU") || brand.brandName.equalsIgnoreCase("TAIITSU")
                    || brand.brandName.equals("太一")) {
                String name = brand.brandName;
                String englishName = brand.brandEName;
                String modeList = brand.modeList;
                String brandId = brand.brand_id;
                switch (Global.languageType) {
                    case SIMPLIFIED_CHINESE:
                    case TRADITIONAL_CHINESE:
                        model.setName(name);
                        break;

                    default:
                        model.setName(englishName);
                        break;
                }
                model.setModeList(modeList);
                model.setBrand_id(brandId);
                break;
            }
        }
        return model;
    }

    /**
     * The irId argument is not passed to the task; the request uses only the remote-type ordinal
     * and whether the UI language is English.
     */
    private void fetchCloudBrands(String irId) {
        new BrandListTask(
                remoteType.ordinal(),
                Global.languageType == LanguageType.ENGLISH,
                result -> {
                    // Dismisses the dialog shown by loadQuadaVanLib before parsing, so a failed or
                    // empty reply still closes it.
                    LoadingDialog.dismiss();
                    parseBrandsJson(result);
                    // STB needs a second, location-based request, and it must run after parsing
                    // because parseStbHotBrandsJson needs brands and hotBrands set.
                    if (remoteType == LibRemoteType.IRLIB_STB) {
                        loadStbHotBrands();
                    }
                }
        ).execute();
    }

    /**
     * Fixed hot-brand names for the cloud library, chosen by build locale; isHotBrand compares
     * them with brand names from the server.
     */
    private void loadCloudHotBrandNames() {
        if (BuildFlags.isChineseLocale()) {
            switch (activity.devType) {
                case AirCondition:
                    hotBrandNames = new String[]{"格力", "美的", "奥克斯", "海尔", "海信", "TCL", "三菱", "松下", "日立", "大金",
                            "三星"};
                    break;

                case TV:
                    hotBrandNames = new String[]{"三星", "海信", "夏普", "索尼", "创维", "TCL", "长虹", "康佳", "日立", "松下"};
                    break;

                // The STB list is the same in both locale branches.
                case STB:
                    hotBrandNames = new String[]{"海信", "烽火", "烽火通信", "长虹", "华为", "中兴", "创维", "百视通"};
                    break;
            }
        } else {
            switch (activity.devType) {
                case AirCondition:
                    hotBrandNames = new String[]{"Samsung", "Daikin", "Gree", "Midea", "AUX", "Haier", "Hisense", "TCL", "Mitsubishi", "NAT PANASONIC", "Hitachi"};
                    break;

                case TV:
                    hotBrandNames = new String[]{"Samsung", "Hisense", "Sharp", "Sony", "Skyworth", "TCL", "LG", "Hitachi", "Panasonic"};
                    break;

                case STB:
                    hotBrandNames = new String[]{"海信", "烽火", "烽火通信", "长虹", "华为", "中兴", "创维", "百视通"};
                    break;
            }
        }
    }

    /**
     * Hot names for the local library come from string resources, so they follow the app language
     * like the database names do.
     */
    private void loadLocalHotBrandNames() {
        switch (activity.devType) {
            case AirCondition:
                hotBrandNames = new String[]{
                        activity.getString(R.string.brand_gree), activity.getString(R.string.brand_media),
                        activity.getString(R.string.brand_aux), activity.getString(R.string.brand_haier), activity.getString(R.string.brand_hisense),
                        activity.getString(R.string.brand_tcl), activity.getString(R.string.brand_mitsubishi),
                        activity.getString(R.string.brand_panasonic)};
                break;

            case TV:
                hotBrandNames = new String[]{activity.getString(R.string.brand_samsung), activity.getString(R.string.brand_hisense),
                        activity.getString(R.string.brand_sony), activity.getString(R.string.brand_skyworth), activity.getString(R.string.brand_tcl),
                        activity.getString(R.string.brand_changhong), activity.getString(R.string.brand_kongka)};
                break;

            case STB:
                hotBrandNames = new String[]{activity.getString(R.string.brand_hisense), activity.getString(R.string.brand_fiberhome),
                        activity.getString(R.string.brand_changhong), activity.getString(R.string.brand_huawei),
                        activity.getString(R.string.brand_zte), activity.getString(R.string.brand_skyworth),
                        activity.getString(R.string.brand_bestv)};
                break;
        }
    }

    /**
     * Shows the loading dialog again for the second request; onStbHotBrandsResult dismisses it.
     */
    private void loadStbHotBrands() {
        LoadingDialog.showIfNotFinishing(activity);

        new BrandListByLocationTask(
                mActivity,
                LibRemoteType.IRLIB_STB.ordinal(),
                Global.languageType == LanguageType.ENGLISH,
                this::onStbHotBrandsResult
        ).execute();
    }

    /**
     * Cloud entry point: sets remoteType first, because the reply callback and later clicks depend
     * on it.
     */
    private void loadQuadaVanLib() {
        switch (activity.devType) {
            case AirCondition:
                remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                break;

            case TV:
                remoteType = LibRemoteType.IRLIB_TV;
                break;

            case STB:
                remoteType = LibRemoteType.IRLIB_STB;
                break;

            case IPTV:
                remoteType = LibRemoteType.IRLIB_IPTV;
                break;
        }
        // Closed in the fetchCloudBrands callback, whatever the result.
        LoadingDialog.showIfNotFinishing(activity);

        // Stores the MAC of the device being added, looked up in the current home, in a global
        // before the fetch starts.
        Global.CLOUD_IR_2019_CTRL_MAC =
                Global.soLib.deviceHandle.getGLDeviceStateInfo(
                        Global.homeInfo.mHomeId,
                        Global.addDevThinker.mDeviceId)
                        .mMac;

        fetchCloudBrands(Global.CLOUD_IR_2019_CTRL_MAC);
    }

    /**
     * Runs the database query off the main thread; all view work is sent back through
     * runOnUiThread or the handler.
     */
    private void loadLocalBrands() {
        new Thread() {
            @Override
            public void run() {
                switch (activity.devType) {
                    case AirCondition:
                        remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                        break;

                    case TV:
                        remoteType = LibRemoteType.IRLIB_TV;
                        break;

                    case STB:
                        remoteType = LibRemoteType.IRLIB_STB;
                        break;

                    case IPTV:
                        remoteType = LibRemoteType.IRLIB_IPTV;
                        break;
                }

                // A blocking database read; this is why the work sits in a Thread.
                irBrands = modelLoader.getBrands(remoteType.ordinal());
                // In this company-type build no list is shown: after 200 ms the matching brand
                // goes straight to the callback and the pager moves to page 1.
                if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SortModel model = findTaiitsuBrand(irBrands);
                            brandCallback.setModel(model, remoteType.ordinal());
                            activity.viewPager.setCurrentItem(1);
                        }
                    }, 200);
                } else {
                    brands = toSortModels(irBrands);
                    // Views may only be touched on the main thread, so adapter setup is posted
                    // there.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            indexableLayout.setAdapter(brandsAdapter);
                            List<SortModel> list = new ArrayList<>();
                            list.addAll(brands);
                            // The filter adapter gets a separate list from brands, since
                            // performFiltering uses brands as the full source while publishResults
                            // clears the adapter's rows.
                            filterAdapter = new FilterableBrandAdapter(activity, list);

                            // 添加数据
                            brandsAdapter.setDatas(brands, null);
                            brandsAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SortModel>() {

                                @Override
                                public void onItemClick(View v, int originalPosition, int currentPosition, SortModel entity) {
                                    onBrandClicked(entity);
                                }
                            });
                            indexableLayout.setOverlayStyle_Center();
                            // The header appears only for device types with hot names, so IPTV has
                            // none.
                            if (hotBrands != null) {
                                hotBrandsHeader = new SimpleHeaderAdapter<SortModel>(brandsAdapter, "↑", getString(R.string.text_hot_brands), hotBrands);
                                indexableLayout.addHeaderAdapter(hotBrandsHeader);
                            }
                            recyclerView.setAdapter(filterAdapter);
                        }
                    });
                }
            }
        }.start();
        // Called right after the thread starts, often before filterAdapter exists;
        // onQueryTextChange checks it for null for that reason.
        setupSearch();
    }

    /**
     * Typing switches between the indexed list and the filtered overlay; the overlay container is
     * shown only while the query has text.
     */
    private void setupSearch() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Whitespace-only text counts as empty: a query of "  " hides the overlay and does
                // not filter.
                if (newText.trim().length() > 0) {
                    if (searchViewContainer.getVisibility() == View.GONE) {
                        searchViewContainer.setVisibility(View.VISIBLE);
                    }

                    if (filterAdapter != null) {
                        // The filter gets the lowercased but untrimmed text, so leading spaces
                        // stay part of the match.
                        filterAdapter.getFilter().filter(newText.toLowerCase());
                    }
                } else {
                    if (searchViewContainer.getVisibility() == View.VISIBLE) {
                        searchViewContainer.setVisibility(View.GONE);
                    }
                }
                // Returning false leaves the SearchView's default handling on.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
    }

    /**
     * Linear scan; a row counts as present when either its name or its English name is equal, so
     * parsing n rows makes up to n²/2 comparisons.
     */
    private boolean containsBrand(IRLibBrandData brand, List<IRLibBrandData> list) {
        for (IRLibBrandData item : list) {
            if (item.brandName.equals(brand.brandName) || item.brandEName.equals(brand.brandEName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false at once when no hot names are set for the device type.
     */
    private boolean isHotBrand(String brandName) {
        if (hotBrandNames == null) {
            return false;
        }
        for (String hbrand : hotBrandNames) {
            // TV brands match by substring, the others by exact name
            if (remoteType ==LibRemoteType.IRLIB_TV){
                // Example: hot name "ABC" matches a TV brand "ABC Smart" here, but for other types
                // only a brand named exactly "ABC".
                if(brandName.contains(hbrand)){
                    Log.e("BrandsListFrg","Tv  isHotBrand: name = " + brandName + " ; brand = " + hbrand);
                    return true;
                }
            }else{
                if(brandName.equals(hbrand)){
                    Log.e("BrandsListFrg","isHotBrand: name = " + brandName + " ; brand = " + hbrand);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The first branch hands the brand to the callback for the pager pages; only local-library
     * IPTV skips them and binds at once.
     */
    private void onBrandClicked(SortModel model) {
        if (Global.CLOUD_IR_IS_2019 || remoteType != LibRemoteType.IRLIB_IPTV) {
            if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION) {
                // Air conditioners go to page 3 and other types to page 1.
                activity.viewPager.setCurrentItem(3);
            } else {
                activity.viewPager.setCurrentItem(1);
            }
            // Called after the page switch, so the target page gets the model once it is current.
            brandCallback.setModel(model, remoteType.ordinal());
        } else {
            // Only the first comma-separated code is used; "12,15" looks up model "12".
            String[] modelIds = model.getModeList().split(",");
            ModelTableData modelData = modelLoader.getModelByCode(modelIds[0], remoteType.ordinal());
            //直接进入绑定页面
            startRemoteBind(DeviceMainType.DATABASE, DatabaseType.IPTV.ordinal(),
                    modelData.m_keyfile, CarrierType.CARRIER_38,
                    model.getName());
        }
    }

    /**
     * The dialog closes before parsing, so a bad reply cannot leave it open.
     */
    private void onStbHotBrandsResult(String result) {
        LoadingDialog.dismiss();
        parseStbHotBrandsJson(result);
    }

    /**
     * Builds irBrands from the cloud JSON array, with fields "bn" and "id" per entry, then sets up
     * the same views as the local loader, on the thread that delivers the task callback.
     */
    private void parseBrandsJson(String result) {
        // "Fail" and null are the task's failure signals; the list stays as it was.
        if (result == null || TextUtils.equals(result, "Fail")) {
            return;
        }

        try {
            JSONArray jarray = new JSONArray(result);
            // An empty array also keeps the previous list and views.
            if (jarray.length() > 0) {
                irBrands.clear();
                for (int i = 0; i < jarray.length(); i++) {
                    IRLibBrandData brand = new IRLibBrandData();
                    JSONObject object = jarray.getJSONObject(i);
                    // both names are taken from the "bn" field
                    brand.brandName = object.getString("bn");
                    brand.brandEName = object.getString("bn");
                    brand.brand_id = object.getString("id");
                    // Duplicates are dropped by name; two entries with the same "bn" but different
                    // ids keep only the first id.
                    if (!containsBrand(brand, irBrands)) {
                        irBrands.add(brand);
                    }
                }

                // Same direct jump as in loadLocalBrands, but without the 200 ms delay.
                if (DeviceConfig.getCompanyType() == CompanyType.TAIITSU) {
                    SortModel model = findTaiitsuBrand(irBrands);
                    brandCallback.setModel(model, remoteType.ordinal());
                    activity.viewPager.setCurrentItem(1);
                } else {
                    brands = toSortModels(irBrands);
                    indexableLayout.setAdapter(brandsAdapter);
                    List<SortModel> list = new ArrayList<>();
                    list.addAll(brands);
                    filterAdapter = new FilterableBrandAdapter(activity, list);

                    // 添加数据
                    brandsAdapter.setDatas(brands, null);
                    brandsAdapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SortModel>() {
                        @Override
                        public void onItemClick(View v, int originalPosition, int currentPosition, SortModel entity) {
                            onBrandClicked(entity);
                        }
                    });
                    indexableLayout.setOverlayStyle_Center();
                    if (hotBrands != null) {
                        hotBrandsHeader = new SimpleHeaderAdapter<SortModel>(brandsAdapter, "↑", getString(R.string.text_hot_brands), hotBrands);
                        indexableLayout.addHeaderAdapter(hotBrandsHeader);
                    }
                    recyclerView.setAdapter(filterAdapter);
                    // Set here again because the cloud path reaches this point only once the reply
                    // has arrived.
                    setupSearch();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the fixed STB hot list with brands from the location-based reply, taking only those
     * that also exist in brands.
     */
    private void parseStbHotBrandsJson(String result) {
        // Needs both lists built by parseBrandsJson; if the first reply failed or this runs too
        // early, nothing changes.
        if (result == null || TextUtils.equals(result, "Fail") || brands == null || hotBrands == null) {
            return;
        }

        try {
            JSONArray jarray = new JSONArray(result);
            if (jarray.length() > 0) {
                // Cleared only when the reply has entries, so an empty reply keeps the fixed hot
                // list.
                hotBrands.clear();
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject object = jarray.getJSONObject(i);

                    String brandName = object.getString("bn");
                    for (SortModel brand : brands) {
                        // Matches in both directions: reply name "AB" hits brand "AB Tech", and
                        // reply name "AB Tech" hits brand "AB".
                        if (brand.getName().contains(brandName) || brandName.contains(brand.getName())) {
                            Log.e("BrandsListFrg", "parseStbHotBrandsJsonResult: " + brand.getName());
                            boolean exist = false;
                            // Skips brands already picked by an earlier reply entry, so each name
                            // appears once.
                            for (SortModel hotBrand : hotBrands) {
                                if (hotBrand.getName().equals(brand.getName())) {
                                    exist = true;
                                    break;
                                }
                            }
                            if (!exist) {
                                hotBrands.add(brand);
                            }
                            // Each reply entry adds at most the first matching brand in list
                            // order.
                            break;
                        }
                    }
                }
                // The header is swapped for one built on the new hot list only when at least one
                // brand matched.
                if (hotBrands.size() > 0) {
                    indexableLayout.removeHeaderAdapter(hotBrandsHeader);
                    SimpleHeaderAdapter<SortModel> stbHotBrandsHeader = new SimpleHeaderAdapter<SortModel>(brandsAdapter, "↑", getString(R.string.text_hot_brands), hotBrands);
                    indexableLayout.addHeaderAdapter(stbHotBrandsHeader);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches RemoteControlBindActivity; every enum is sent as its ordinal, so the receiver must
     * decode the same enum order.
     */
    private void startRemoteBind(DeviceMainType deviceMainType, int subType, int dataId,
                                 CarrierType carrierType, String name) {
        String devName = name;

        // The display name is converted to Traditional Chinese when the app language is
        // Traditional Chinese, matching how the list shows names.
        if (LanguageUtil.getLanguage() == LanguageType.TRADITIONAL_CHINESE) {
            devName = LanguageUtil.toTraditional(name);
        }
        Intent intent = new Intent();
        intent.setClass(activity, RemoteControlBindActivity.class);
        intent.putExtra("DEV_MAIN_TYPE", deviceMainType.ordinal());
        intent.putExtra("SUB_TYPE", subType);
        intent.putExtra("FILE_ID", dataId);
        intent.putExtra("CARRIER_TYPE", carrierType.ordinal());
        intent.putExtra("DEV_NAME", devName);
        startActivity(intent);
    }

    /**
     * Null until a brand list is built; search checks it before filtering.
     */
    private FilterableBrandAdapter filterAdapter;
    /**
     * Shown by publishResults when a query matches nothing.
     */
    private TextView noResultText;
    /**
     * Overlay holding the filtered RecyclerView, toggled by query length.
     */
    private FrameLayout searchViewContainer;
    /**
     * Kept so parseStbHotBrandsJson can remove the first header before adding the location-based
     * one.
     */
    private SimpleHeaderAdapter<SortModel> hotBrandsHeader;

    private RecyclerView recyclerView;
    private SearchView searchView;

    /**
     * Hot names must be set before loading, because toSortModels reads hotBrandNames while it
     * converts.
     */
    @Override
    public void initData() {
        if (Global.CLOUD_IR_IS_2019) {
            loadCloudHotBrandNames();
            loadQuadaVanLib();
        } else {
            loadLocalHotBrandNames();
            loadLocalBrands();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reads activity, so createContentView must have run first; IrLibDatabase is created here and
     * used later by loadLocalBrands and onBrandClicked.
     */
    @Override
    protected void initViews(View mainView) {
        this.toolbar = (CommonToolbar) mainView.findViewById(R.id.brand_topbar);
        modelLoader = new IrLibDatabase(activity);

        searchViewContainer = mainView.findViewById(R.id.fl_search_view);
        recyclerView = mainView.findViewById(R.id.recy);
        noResultText = mainView.findViewById(R.id.tv_no_result);

        indexableLayout = (IndexableLayout) mainView.findViewById(R.id.indexableLayout);
        searchView = mainView.findViewById(R.id.searchview);

        // 设置索引布局的布局管理器
        indexableLayout.setLayoutManager(new LinearLayoutManager(activity));
        indexableLayout.setCompareMode(0);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Fixed size fits a list whose item views keep one size while filtering changes their
        // count.
        recyclerView.setHasFixedSize(true);

        // Only the right text is hidden for air conditioners; the click listener below is still
        // attached.
        if (activity.devType == AddDevType.AirCondition) {
            this.toolbar.setRightTextVisible(false);
        }

        brandsAdapter = new BrandsListAdapter(activity);
        this.toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startCustomBind();
            }
        });
    }

    /**
     * Casts the host to AddRemoteControlActivity, so this fragment works only inside that
     * activity.
     */
    @Override
    public View createContentView(LayoutInflater inflater) {
        this.activity = (AddRemoteControlActivity) mActivity;
        return inflater.inflate(R.layout.brands_list_layout, null);
    }

    /**
     * Adapter for the search overlay: it shows names from its own row list and replaces those rows
     * with each filter result.
     */
    private class FilterableBrandAdapter extends CommonAdapter<SortModel> implements Filterable {
        public FilterableBrandAdapter(Context context, List<SortModel> datas) {
            super(context, R.layout.item, datas);
        }

        @Override
        public void convert(ViewHolder holder, final SortModel brand, int position) {
            // Converts names to Traditional Chinese for that UI language, as startRemoteBind does.
            if (LanguageUtil.getLanguage() == LanguageType.TRADITIONAL_CHINESE) {
                holder.setText(R.id.title, LanguageUtil.toTraditional(brand.getName()));
            } else {
                holder.setText(R.id.title, brand.getName());
            }
            // Overlay taps take the same route as taps in the indexed list.
            holder.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    onBrandClicked(brand);
                }
            });
        }

        /**
         * Each call creates a new Filter, and each one reads the current brands field.
         */
        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected Filter.FilterResults performFiltering(CharSequence constraint) {
                    List<SortModel> filteredList = new ArrayList<>();
                    // Filters from the full brands list, not mDatas, so a shorter query after a
                    // longer one can widen the result again.
                    for (SortModel brand : brands) {
                        Log.e("BrandsListFrg", " pingYin:" + brand.getPinyin());
                        // A brand matches if its pinyin starts with the query, or its lowercased
                        // name, plain or converted to Traditional Chinese, contains it; "ha"
                        // matches pinyin "haier..." but not "shanghai...".
                        if (brand.getPinyin().startsWith(constraint.toString()) ||
                                brand.getName().toLowerCase().contains(constraint) ||
                                LanguageUtil.toTraditional(brand.getName().toLowerCase()).contains(constraint)) {
                            filteredList.add(brand);
                        }
                    }

                    Filter.FilterResults results = new Filter.FilterResults();
                    results.count = filteredList.size();
                    results.values = filteredList;

                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Android's Filter calls this on the main thread, so replacing the rows and
                    // refreshing the view is allowed here.
                    List<SortModel> filteredList = (List<SortModel>) results.values;
                    mDatas.clear();
                    mDatas.addAll(filteredList);
                    // A zero count shows the no-result text; otherwise it is made invisible but
                    // keeps its space in the layout.
                    if (0 == results.count) {
                        noResultText.setVisibility(View.VISIBLE);
                    } else {
                        noResultText.setVisibility(View.INVISIBLE);
                    }

                    notifyDataSetChanged();
                }
            };
        }
    }
}
