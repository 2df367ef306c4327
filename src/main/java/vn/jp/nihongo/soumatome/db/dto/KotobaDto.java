/*
 * Record holding a word with its worddetail, kanji, mean, english and nghiaHanViet strings, lesson
 * number and several integer flags, each bound by @Column. It also implements Android Parcelable:
 * writeToParcel flattens the fifteen fields in a fixed order, and CREATOR rebuilds an instance
 * through the Parcel constructor, which reads them in that same order. Fields start with non-null
 * initial values, so a fresh instance has empty strings and zero flags.
 */
package vn.jp.nihongo.soumatome.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.dblib.Column;

public class KotobaDto implements Parcelable {

    /**
     * Starts at DatabaseAccess.DEFAULT_ID and carries no primary-key flag in its annotation.
     */
    @Column(name = "id", type = "INTEGER")
    public int id = DatabaseAccess.DEFAULT_ID;
    @Column(name = "word", type = "TEXT")
    public String word = "";
    @Column(name = "worddetail", type = "TEXT")
    public String worddetail = "";
    @Column(name = "kanji", type = "TEXT")
    public String kanji = "";
    @Column(name = "mean", type = "TEXT")
    public String mean = "";
    @Column(name = "lesson", type = "INTEGER")
    public int lesson = 0;
    @Column(name = "isdooshi", type = "INTEGER")
    public int isdooshi = 0;
    @Column(name = "iskeiyooshi", type = "INTEGER")
    public int iskeiyooshi = 0;
    @Column(name = "bookmark", type = "INTEGER")
    public int bookmark = 0;
    @Column(name = "isremember", type = "INTEGER")
    public int isremember = 0;
    @Column(name = "special", type = "INTEGER")
    public int special = 0;
    @Column(name = "kanjikey", type = "TEXT")
    public String kanjikey = "";
    @Column(name = "nghiaHanViet", type = "TEXT")
    public String nghiaHanViet = "";
    @Column(name = "islearn", type = "INTEGER")
    public int isLearn = 0;
    @Column(name = "english", type = "TEXT")
    public String english = "";

    /**
     * Keeps the field defaults; also needed because declaring the Parcel constructor removes
     * Java's implicit no-arg one.
     */
    public KotobaDto() {

    }

    /**
     * Reads positionally, mirroring writeToParcel: int id, four strings, six ints, two strings,
     * int isLearn, then string english. Any change to one side must be made to the other, or later
     * fields receive shifted values.
     */
    public KotobaDto(Parcel source) {
        this.id = source.readInt();
        this.word = source.readString();
        this.worddetail = source.readString();
        this.kanji = source.readString();
        this.mean = source.readString();
        this.lesson = source.readInt();
        this.isdooshi = source.readInt();
        this.iskeiyooshi = source.readInt();
        this.bookmark = source.readInt();
        this.isremember = source.readInt();
        this.special = source.readInt();
        this.kanjikey = source.readString();
        this.nghiaHanViet = source.readString();
        this.isLearn = source.readInt();
        this.english = source.readString();
    }

    /**
     * Zero: no file descriptors in the flattened data.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(word);
        dest.writeString(worddetail);
        dest.writeString(kanji);
        dest.writeString(mean);
        dest.writeInt(lesson);
        dest.writeInt(isdooshi);
        dest.writeInt(iskeiyooshi);
        dest.writeInt(bookmark);
        dest.writeInt(isremember);
        dest.writeInt(special);
        dest.writeString(kanjikey);
        dest.writeString(nghiaHanViet);
        dest.writeInt(isLearn);
        dest.writeString(english);
    }

    /**
     * Android requires this public static CREATOR to unmarshal the class; newArray only allocates.
     */
    public static final Parcelable.Creator<KotobaDto> CREATOR =
            new Parcelable.Creator<KotobaDto>() {
                @Override
                public KotobaDto createFromParcel(Parcel source) {
                    return new KotobaDto(source);
                }

                @Override
                public KotobaDto[] newArray(int size) {
                    return new KotobaDto[size];
                }
            };
}
