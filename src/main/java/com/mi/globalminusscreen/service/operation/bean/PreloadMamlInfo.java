/*
 * Carries five values for one item (a product id, a title, a type string, a download URL and an
 * int version) and makes them Parcelable so they can pass through Android Parcels. writeToParcel
 * writes the four strings and then the int in one fixed order. The Parcel constructor, reached
 * through CREATOR, reads them back in exactly that order, so a field added or reordered must be
 * changed in both places together. The getters and setters give plain access with no checks, so
 * null strings are stored and parcelled as they are.
 */
package com.mi.globalminusscreen.service.operation.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.miui.ixnefen.block.core.MethodRecorder;

import app.widget.RecorderUtils;

/**
 * 预置maml信息类
 */
public class PreloadMamlInfo implements Parcelable {
    String productId;
    String title;

    String mamlType;

    String downloadUrl;

    /**
     * Defaults to 0, which is the value the four-argument constructor leaves in place.
     */
    int mlVersion = 0;

    /**
     * Leaves mlVersion at its default of 0; the five-argument form is the one that sets a version.
     */
    public PreloadMamlInfo(String productId, String title, String mamlType, String downloadUrl) {
        this.productId = productId;
        this.title = title;
        this.mamlType = mamlType;
        this.downloadUrl = downloadUrl;

    }

    public PreloadMamlInfo(String productId, String title, String mamlType, String downloadUrl, int mlVersion) {
        this.productId = productId;
        this.title = title;
        this.mamlType = mamlType;
        this.downloadUrl = downloadUrl;
        this.mlVersion = mlVersion;
    }

    /**
     * Reads in the same order writeToParcel writes: four strings, then one int. Reading in a
     * different order would shift values into the wrong fields.
     */
    public PreloadMamlInfo(Parcel in) {
        productId = in.readString();
        title = in.readString();
        mamlType = in.readString();
        downloadUrl = in.readString();
        mlVersion = in.readInt();
    }

    /**
     * Returning 0 declares that the parcelled form holds no file descriptors, which fits because
     * only strings and an int are written.
     */
    @Override
    public int describeContents() {
        MethodRecorder.i(13204);
        MethodRecorder.o(13204);
        return 0;
    }

    public String getDownloadUrl() {
        MethodRecorder.i(13202);
        String str = this.downloadUrl;
        MethodRecorder.o(13202);
        return str;
    }

    public String getMamlType() {
        MethodRecorder.i(13200);
        String str = this.mamlType;
        MethodRecorder.o(13200);
        return str;
    }

    public int getMlVersion() {
        MethodRecorder.i(13194);
        int version = this.mlVersion;
        MethodRecorder.o(13194);
        return version;
    }

    public String getProductId() {
        MethodRecorder.i(13196);
        String str = this.productId;
        MethodRecorder.o(13196);
        return str;
    }

    public String getTitle() {
        MethodRecorder.i(13198);
        String str = this.title;
        MethodRecorder.o(13198);
        return str;
    }

    public void setDownloadUrl(String downloadUrl) {
        MethodRecorder.i(13203);
        this.downloadUrl = downloadUrl;
        MethodRecorder.o(13203);
    }

    public void setMamlType(String mamlType) {
        MethodRecorder.i(13201);
        this.mamlType = mamlType;
        MethodRecorder.o(13201);
    }

    public void setMlVersion(int mlVersion) {
        MethodRecorder.i(13195);
        this.mlVersion = mlVersion;
        MethodRecorder.o(13195);
    }

    public void setProductId(String productId) {
        MethodRecorder.i(13197);
        this.productId = productId;
        MethodRecorder.o(13197);
    }

    public void setTitle(String title) {
        MethodRecorder.i(13199);
        this.title = title;
        MethodRecorder.o(13199);
    }

    /**
     * Wraps each string field in single quotes, appends mlVersion bare and closes with '}'. A null
     * field appears as the text null, since StringBuilder appends null that way; for example title
     * "T" and version 3 give ..., title='T', ..., mlVersion=3}.
     */
    @Override
    public String toString() {
        StringBuilder newRecordedBuilder = RecorderUtils.newRecordedBuilder(13206, "PreloadMamlInfo{productId='");
        newRecordedBuilder.append(this.productId);
        newRecordedBuilder.append('\'');
        newRecordedBuilder.append(", title='");
        newRecordedBuilder.append(this.title);
        newRecordedBuilder.append('\'');
        newRecordedBuilder.append(", mamlType='");
        newRecordedBuilder.append(this.mamlType);
        newRecordedBuilder.append('\'');
        newRecordedBuilder.append(", downloadUrl='");
        newRecordedBuilder.append(this.downloadUrl);
        newRecordedBuilder.append('\'');
        newRecordedBuilder.append(", mlVersion=");
        newRecordedBuilder.append(this.mlVersion);
        newRecordedBuilder.append('}');
        String result = newRecordedBuilder.toString();
        MethodRecorder.o(13206);
        return result;
    }

    /**
     * flags is not read. The write order here is the contract that the Parcel constructor depends
     * on.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        MethodRecorder.i(13205);
        dest.writeString(this.productId);
        dest.writeString(this.title);
        dest.writeString(this.mamlType);
        dest.writeString(this.downloadUrl);
        dest.writeInt(this.mlVersion);
        MethodRecorder.o(13205);
    }

    /**
     * Android's Parcelable machinery looks up this public static field to rebuild single instances
     * and arrays when unparcelling.
     */
    public static final Creator<PreloadMamlInfo> CREATOR = new Creator<PreloadMamlInfo>() {
        @Override
        public PreloadMamlInfo createFromParcel(Parcel in) {
            MethodRecorder.i(13176);
            PreloadMamlInfo preloadMamlInfo = new PreloadMamlInfo(in);
            MethodRecorder.o(13176);
            return preloadMamlInfo;
        }

        @Override
        public PreloadMamlInfo[] newArray(int size) {
            MethodRecorder.i(13177);
            PreloadMamlInfo[] preloadMamlInfoArr = new PreloadMamlInfo[size];
            MethodRecorder.o(13177);
            return preloadMamlInfoArr;
        }
    };
}
