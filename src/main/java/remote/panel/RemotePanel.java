/*
 * Contract each remote panel fulfils: inflate and wire its buttons, accept a key list, and handle
 * button taps.
 */
package remote.panel;

import android.view.View;

import com.gl.KeyInfo;

import java.util.List;

public abstract class RemotePanel implements View.OnClickListener {
   public abstract void initViews();
   public abstract void setKeys(List<KeyInfo> keys);
   @Override
   public abstract void onClick(View v);
}
