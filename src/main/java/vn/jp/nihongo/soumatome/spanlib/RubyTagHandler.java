package vn.jp.nihongo.soumatome.spanlib;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;

import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 에서 ruby, rt, rb, rp 태그를 처리하여 RubySpan 을 적용하는 TagHandler 구현입니다.
 *
 */
public class RubyTagHandler implements Html.TagHandler {

    /**
     * Set when an rt closes and read when the enclosing ruby closes; a ruby without its own rt
     * reuses the previous rt text, or null.
     */
    private String ruby;

    /*
      * (non-Javadoc)
      *
      * @see android.text.Html.TagHandler#handleTag(boolean, java.lang.String,
      * android.text.Editable, org.xml.sax.XMLReader)
      */
    @Override
    public void handleTag(final boolean opening, final String tag,
                          final Editable output, final XMLReader xmlReader) {
        if (opening) {
            if (tag.equalsIgnoreCase("ruby")) {
                start(output, new RubyTag());
            } else if (tag.equalsIgnoreCase("rt")) {
                start(output, new RtTag());
            } else if (tag.equalsIgnoreCase("rb")) {
                start(output, new RbTag());
            } else if (tag.equalsIgnoreCase("rp")) {
                start(output, new RpTag());
            }
        } else {
            // Any of these closing tags removes the newest open mark of any kind, so the tags must
            // nest properly.
            if (tag.equalsIgnoreCase("ruby") || tag.equalsIgnoreCase("rb") || tag.equalsIgnoreCase("rt") || tag.equalsIgnoreCase("rp")) {
                handleTagInternal(output);
            }
        }
    }

    /**
     * 닫는 태그를 처리합니다.
     *
     * @param output
     */
    private void handleTagInternal(final Editable output) {
        final Object last = getLast(output, RubyBaseTag.class);
        if (last == null) {
            return;
        }

        // Example: for "<ruby>漢字<rt>かんじ</rt></ruby>" the rt closes with where 2 and len 5, so
        // "かんじ" is saved and deleted; the ruby span then covers 0..2.
        final int len = output.length();
        final int where = output.getSpanStart(last);

        // 태그 제거
        output.removeSpan(last);

        // rp text is dropped entirely; rb keeps its text and loses only the mark.
        if (last instanceof RpTag) {
            output.delete(where, len);
        } else if (last instanceof RbTag) {
            // just remove tag :)
        } else if (last instanceof RtTag) {
            ruby = output.subSequence(where, len).toString();

            // rt 텍스트는 저장한 뒤 본문에서 제거합니다.
            output.delete(where, len);
        } else {
            // 저장된 rt 텍스트로 RubySpan 을 적용합니다.
            output.setSpan(new RubySpan(ruby), where, len,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 지정한 종류의 마지막 span 객체를 반환합니다.
     *
     * @param text
     * @param kind
     * @return 마지막 span 객체, 없으면 null
     */
    private static Object getLast(final Spannable text, final Class kind) {
        // getSpans keeps the order spans were attached in, so the last one is the innermost open
        // tag.
        final Object[] spans = text.getSpans(0, text.length(), kind);

        if (spans.length == 0) {
            return null;
        } else {
            return spans[spans.length - 1];
        }
    }

    /**
     * 텍스트 끝에 태그 시작 표시 span 을 설정합니다.
     *
     * @param text
     * @param mark
     */
    private static void start(final Spannable text, final Object mark) {
        // A zero-length SPAN_MARK_MARK span stays before text appended later, so its start records
        // where the tag opened.
        final int len = text.length();
        text.setSpan(mark, len, len, Spannable.SPAN_MARK_MARK);
    }

    /**
     * 루비 RT
     */
    private class RtTag extends RubyBaseTag {
    }

    /**
     * 루비 태그 표시의 공통 기반
     */
    private abstract class RubyBaseTag {
    }

    /**
     * 루비 ruby
     */
    private class RubyTag extends RubyBaseTag {
    }

    /**
     * 루비 RP
     */
    private class RpTag extends RubyBaseTag {
    }

    /**
     * 루비 RB
     */
    private class RbTag extends RubyBaseTag {
    }
}
