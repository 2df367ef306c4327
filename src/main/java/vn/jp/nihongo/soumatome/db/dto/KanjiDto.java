/*
 * Record with @Column-tagged fields for a kanji, its mean, on and kun strings and four example
 * strings, which also implements Android Parcelable. writeToParcel writes the nine fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package vn.jp.nihongo.soumatome.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import vn.jp.nihongo.soumatome.dblib.Column;

public class KanjiDto implements Parcelable {
    @Column(type = "INTEGER", primary = "primary key", autoincrement = "autoincrement")
    public int id;
    @Column(name = "kanji", type = "TEXT")
    public String kanji;
    @Column(name = "mean", type = "TEXT")
    public String mean;
    @Column(name = "on", type = "TEXT")
    public String on;
    @Column(name = "kun", type = "TEXT")
    public String kun;
    @Column(name = "example1", type = "TEXT")
    public String example1;
    @Column(name = "example2", type = "TEXT")
    public String example2;
    @Column(name = "example3", type = "TEXT")
    public String example3;
    @Column(name = "example4", type = "TEXT")
    public String example4;


    /**
     * Parcel reads are positional, so this sequence must match writeToParcel exactly; reordering
     * or adding a field on one side only shifts every later value.
     */
    public KanjiDto(Parcel source) {
        this.id = source.readInt();
        this.kanji = source.readString();
        this.mean = source.readString();
        this.on = source.readString();
        this.kun = source.readString();
        this.example1 = source.readString();
        this.example2 = source.readString();
        this.example3 = source.readString();
        this.example4 = source.readString();
    }

    /**
     * Explicit no-arg constructor, required once the Parcel constructor exists.
     */
    public KanjiDto() {
    }
    /**
     * Zero means the flattened data carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(kanji);
        dest.writeString(mean);
        dest.writeString(on);
        dest.writeString(kun);
        dest.writeString(example1);
        dest.writeString(example2);
        dest.writeString(example3);
        dest.writeString(example4);
    }

    /**
     * Android looks up this public static CREATOR field to unmarshal KanjiDto; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<KanjiDto> CREATOR =
            new Parcelable.Creator<KanjiDto>() {
                @Override
                public KanjiDto createFromParcel(Parcel source) {
                    return new KanjiDto(source);
                }

                @Override
                public KanjiDto[] newArray(int size) {
                    return new KanjiDto[size];
                }
            };
}
