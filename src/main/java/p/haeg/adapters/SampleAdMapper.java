/*
 * Converts SampleAd records between database rows and ContentValues. mapRow reads columns 1–6 by
 * position, while toContentValues writes the same six fields under named columns.
 */
package p.haeg.adapters;

import android.content.ContentValues;
import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibefen.sdk.engine.features.samplead.SampleAd;

public class SampleAdMapper extends CursorMapper<SampleAd> {

    @Override
    @Nullable
    public SampleAd mapRow(Cursor cursor) {
        // A null or empty cursor gives null. Otherwise the current row is read and column 0 is
        // skipped, so callers must have positioned the cursor first.
        if (cursor == null || cursor.getCount() < 1) {
            return null;
        }
        SampleAd sampleAd = new SampleAd();
        sampleAd.setCreativeId(cursor.getString(1));
        sampleAd.setAdNetwork(cursor.getInt(2));
        sampleAd.setAdFormat(cursor.getInt(3));
        sampleAd.setPresentationAdFormat(cursor.getInt(4));
        sampleAd.setAdFormatClass(cursor.getInt(5));
        sampleAd.setSampleTimestamp(cursor.getLong(6));
        return sampleAd;
    }

    @NonNull
    public ContentValues toContentValues(SampleAd sampleAd) {
        ContentValues values = new ContentValues();
        // A null sample gives an empty ContentValues rather than null.
        if (sampleAd == null) {
            return values;
        }
        values.put("cid", sampleAd.getCreativeId());
        values.put("adnid", sampleAd.getAdNetwork());
        values.put("adf", sampleAd.getAdFormat());
        values.put("adfp", sampleAd.getPresentationAdFormat());
        values.put("adfc", sampleAd.getAdFormatClass());
        values.put("sample_time", sampleAd.getSampleTimestamp());
        return values;
    }
}
