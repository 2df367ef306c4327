/*
 * Record with the same word fields and initial values as KotobaDto plus level_id, week_id and
 * lesson_id integers, each bound by @Column. It implements Android Parcelable: writeToParcel
 * flattens all eighteen fields in a fixed order, and CREATOR rebuilds an instance through the
 * Parcel constructor, which reads them back in that order. The parcel order differs from
 * declaration order, since the three extra ids are written right after id.
 */
package vn.jp.nihongo.soumatome.db.dto;

import android.os.Parcel;
import android.os.Parcelable;

import vn.jp.nihongo.soumatome.db.DatabaseAccess;
import vn.jp.nihongo.soumatome.dblib.Column;

public class SomatomeKotobaDto implements Parcelable {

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
     * level_id, week_id and lesson_id have no initializer, so they start at zero, unlike the
     * explicitly set fields above.
     */
    @Column(name = "level_id", type = "INTEGER")
    public int level_id ;
    @Column(name = "week_id", type = "INTEGER")
    public int week_id;
    @Column(name = "lesson_id", type = "INTEGER")
    public int lesson_id;

    /**
     * Leaves all fields at their initial values; required since the Parcel constructor removes the
     * implicit no-arg one.
     */
    public SomatomeKotobaDto() {

    }

    /**
     * Order must mirror writeToParcel: id, level_id, lesson_id, week_id, then the KotobaDto
     * sequence. lesson_id comes before week_id here, not in declaration order; changing either
     * side alone would silently exchange the two values because both are ints.
     */
    public SomatomeKotobaDto(Parcel source) {
        this.id = source.readInt();
        this.level_id = source.readInt();
        this.lesson_id = source.readInt();
        this.week_id = source.readInt();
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
     * Zero: no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to the class must be written here and read back at the same position in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(level_id);
        dest.writeInt(lesson_id);
        dest.writeInt(week_id);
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
    public static final Parcelable.Creator<SomatomeKotobaDto> CREATOR =
            new Parcelable.Creator<SomatomeKotobaDto>() {
                @Override
                public SomatomeKotobaDto createFromParcel(Parcel source) {
                    return new SomatomeKotobaDto(source);
                }

                @Override
                public SomatomeKotobaDto[] newArray(int size) {
                    return new SomatomeKotobaDto[size];
                }
            };
}
