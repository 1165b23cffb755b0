/*
 * Holds one scene entry: image and icon ids, a name and description, an enabled flag and a scene
 * type.
 */
package com.sylarex.smartPartner.global.been;

import com.sylarex.old.enumdata.SceneType;

public class DefaultSceneInfo {

    public int mImgResId;
    public String mName;
    public String mDescription;
    public boolean isEnable;
    public SceneType mType;
    public int mIcon;

}
