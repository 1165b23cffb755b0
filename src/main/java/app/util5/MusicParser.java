/*
 * Turns JSON text from two audio sources into bean objects and then into EglSong entries for
 * playback. The Lrts path parses an entity with parseLrtsEntity and expands it with toEglSongs.
 * The Migu path parses a list and converts each item with toEglSong. JSON parse failures end in
 * null or an empty list.
 */
package app.util5;

import android.text.TextUtils;

import com.sylarex.smartPartner.global.been.LrtsBookInfor;
import com.sylarex.smartPartner.global.been.LrtsEntityInfo;
import com.sylarex.smartPartner.global.been.LrtsInfo;
import com.sylarex.smartPartner.global.been.MiguInfo;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.judian.support.jdplay.api.data.resource.SongSource;
import com.judian.support.jdplay.internal.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicParser {

    /**
     * index, bookInfo and list must all be present and index must read as an integer, or the whole
     * result is null. Missing book fields become empty strings through optString. A numeric index
     * such as 12 is coerced to the text 12 and parsed back.
     */
    public static LrtsEntityInfo parseLrtsEntity(String result) {
        try {
            LrtsEntityInfo lrtsEntityInfo = new LrtsEntityInfo();
            JSONObject object = new JSONObject(result);
            lrtsEntityInfo.setIndex(Integer.valueOf(object.getString("index")));
            JSONObject bookJSONObject = object.getJSONObject("bookInfo");
            LrtsBookInfor bookInfor = new LrtsBookInfor();
            bookInfor.setBookAnnouncer(bookJSONObject.optString("bookAnnouncer"));
            bookInfor.setBookAuthor(bookJSONObject.optString("bookAuthor"));
            bookInfor.setBookDesription(bookJSONObject.optString("bookDesription"));
            bookInfor.setBookName(bookJSONObject.optString("bookName"));
            bookInfor.setBookPhoto(bookJSONObject.optString("bookPhoto"));
            bookInfor.setBookPlay(bookJSONObject.optString("bookPlay"));
            bookInfor.setBookSections(bookJSONObject.optString("bookSections"));
            bookInfor.setBookType(bookJSONObject.optString("bookType"));
            lrtsEntityInfo.setLrtsBookInfor(bookInfor);
            ArrayList<LrtsInfo> lrtsInfos = new ArrayList<>();
            // A list held as a JSON array comes back here as its text, which JsonUtils then
            // parses. An empty string leaves an empty list.
            String list = object.getString("list");
            if (!TextUtils.isEmpty(list)) {
                lrtsInfos.clear();
                List<LrtsInfo> infos = JsonUtils.jsonToArrayList(list, LrtsInfo.class);
                if (infos != null) {
                    lrtsInfos.addAll(infos);
                }
            }
            lrtsEntityInfo.setLrtsInfos(lrtsInfos);
            return lrtsEntityInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one song per entry, in order. Author, photo and description come from the shared
     * book, while the album name comes from each entry. The argument must be non-null with its
     * list and book set, so a null from parseLrtsEntity has to be checked first.
     */
    public static List<EglSong> toEglSongs(LrtsEntityInfo entityInfo) {
        List<EglSong> songs = new ArrayList<>();
        for (LrtsInfo info : entityInfo.getLrtsInfos()) {
            EglSong song = new EglSong();
            song.songId = info.getId();
            song.Path = info.getPath();
            song.Name = info.getName();
            song.singer = entityInfo.getLrtsBookInfor().getBookAuthor();
            song.imgPath = entityInfo.getLrtsBookInfor().getBookPhoto();
            song.albumName = info.getBookName();
            song.sourceType = SongSource.LrtsMusic.getId();
            song.des = entityInfo.getLrtsBookInfor().getBookDesription();
            songs.add(song);
        }
        return songs;
    }

    /**
     * Any exception while copying, such as from a null miguInfo, gives null instead of a song.
     */
    public static EglSong toEglSong(MiguInfo miguInfo) {
        try {
            EglSong song = new EglSong();
            song.songId = miguInfo.getSongId();
            song.Name = miguInfo.getSongName();
            song.imgPath = miguInfo.getImg();
            song.singer = miguInfo.getSinger();
            song.Path = miguInfo.getUrl();
            song.sourceType = SongSource.Migu.getId();
            return song;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static List<EglSong> parseMiguSongs(String result) {
        List<EglSong> songs = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(result);
            String json = jsonObject.getString("list");
            if (!TextUtils.isEmpty(json) || !"[]".equals(json)) {
                List<MiguInfo> miguInfos = JsonUtils.jsonToArrayList(json, MiguInfo.class);
                if (miguInfos != null && miguInfos.size() != 0) {
                    for (MiguInfo miguInfo : miguInfos) {
                        songs.add(toEglSong(miguInfo));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return songs;
    }

}
