/*
 * Binds the six views of the hotel home fragment layout to final fields: an add button,
 * empty-state text, a home image and name text, a RecyclerView and a SwipeRefreshLayout. inflate
 * is offered only in the three-argument form. bind looks up ids in a fixed order and throws a
 * NullPointerException naming the first missing one. The root must be a LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import com.jiale.home.R;

public final class HotelHomeFragmentBinding {
    /**
     * Root of the inflated layout; every other field is found below it.
     */
    private final LinearLayout rootView;

    public final ImageView addButton;

    public final TextView emptyText;

    public final ImageView homeImage;

    public final TextView homeNameText;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    private HotelHomeFragmentBinding(LinearLayout rootView, ImageView addButton,
                                     TextView emptyText, ImageView homeImage,
                                     TextView homeNameText, RecyclerView recyclerView,
                                     SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.emptyText = emptyText;
        this.homeImage = homeImage;
        this.homeNameText = homeNameText;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static HotelHomeFragmentBinding inflate(LayoutInflater inflater,
                                                   ViewGroup parent, boolean attachToParent) {
        // Passing false leaves attaching to the addView below, so inflate returns the layout root
        // that bind needs. With attachToParent true and a null parent, addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.hotel_main_home_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HotelHomeFragmentBinding bind(View rootView) {
        // id holds the first view that is missing when the block is left early
        int id;
        missingId: {
            // Order matters only for the error: the first absent id in this sequence is the one
            // reported.
            id = R.id.addDevBtn;
            ImageView addButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }

            id = R.id.emptyTv;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = R.id.homeImgV;
            ImageView homeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (homeImage == null) {
                break missingId;
            }

            id = R.id.homeNameTv;
            TextView homeNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (homeNameText == null) {
                break missingId;
            }

            // Example: if recyclerView is missing, the four lookups before it succeed and id ends
            // at R.id.recyclerView.
            id = R.id.recyclerView;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.refreshLayout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // All six views are non-null at this point.
            return new HotelHomeFragmentBinding((LinearLayout) rootView, addButton, emptyText,
                    homeImage, homeNameText, recyclerView, refreshLayout);
        }
        // getResourceName turns the stored id into "package:id/name" for the message, here ending
        // in ":id/recyclerView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
