/*
 * Static helpers shared across screens: number and date formatting, phone number layout, day
 * truncation, drawable recolouring, link underline removal, megabyte conversion and a token lookup
 * by login. No method keeps state between calls; formatters are built fresh each time.
 */
package ru.tallelio.mobile_broker.mobile_app.helpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.tallelio.mobile_broker.mobile_app.data.DataBaseApiDBHelper;

public class HelperFunctions {
    /**
     * Always two decimals with at least one integer digit, e.g. 3.5 gives "3.50" and 0.125 gives
     * "0.12" under DecimalFormat's default half-even rounding; the separator follows the default
     * locale.
     */
    public static String FloatToStr(Float val){
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(val);
    }
    public static String DateToStr(Date date, String template){
        SimpleDateFormat sdf = new SimpleDateFormat(template);
        return sdf.format(date);
    }

    /**
     * Packs the calendar's year and 1-based month into one int, year times 100 plus month, so
     * values sort in calendar order.
     */
    public static int getYearMonth(Calendar calendar) {
        return Integer.parseInt(new SimpleDateFormat("yyyyMM").format(calendar.getTime()));
    }

    /**
     * Matches only a string of exactly ten digits, split 3-3-4 and prefixed with +7, e.g.
     * "1234567890" becomes "+7 123 456 7890"; eleven digits, spaces or any other shape come back
     * unchanged.
     */
    public static String formatNumber(String sin) {
        Pattern regEx = Pattern.compile("^(\\d\\d\\d)(\\d\\d\\d)(\\d\\d\\d\\d)$");
        Matcher m = regEx.matcher(sin);
        String sout;
        if (m.find()) {
            sout = "+7 " + m.group(1) + " " + m.group(2) + " " + m.group(3);
        }
        else {
            sout = sin;
        }
        return sout;
    }

    /**
     * Обнуляет время (часы, минуты, секунды) в дате.
     * @param date исходная дата
     * @return дата с обнулённым временем
     */
    public static Date truncateDate(Date date) {
        long milliSecondsInDay = 24*60*60*1000L;
        // Integer division by 86,400,000 ms drops the time of day counted from the epoch, so the
        // result is midnight UTC rather than local midnight.
        long time =  (date.getTime() / milliSecondsInDay) * milliSecondsInDay;
        return new Date(time);
    }

    /**
     * Only ShapeDrawable, GradientDrawable and ColorDrawable are recoloured; any other drawable
     * type is left as it is.
     */
    public static void setDrawableColor(Drawable imageDrawable, int color){
        if (imageDrawable instanceof ShapeDrawable){
            ((ShapeDrawable)imageDrawable).getPaint().setColor(color);
        }
        else if (imageDrawable instanceof GradientDrawable){
            ((GradientDrawable)imageDrawable).setColor(color);
        }
        else if(imageDrawable instanceof ColorDrawable){
            ((ColorDrawable)imageDrawable).setColor(color);
        }
    }

    /**
     * Keeps the URL and click handling of URLSpan but turns underlining off after the base class
     * applies link styling.
     */
    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }
        @Override public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
    /**
     * Acts only on URLSpans already in the text, so links must exist before the call; each one is
     * swapped for an underline-free span over the same range.
     */
    public static void stripUnderlines(TextView textView) {
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span: spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }

    /**
     * 1536 MB gives 1.5; a null argument throws on unboxing.
     */
    public static Double convertMbToGb(Double megaByte) {
        return megaByte / 1024;
    }

    /**
     * Same lookup as PhoneInfo.getToken but keyed by the login column; returns an empty string
     * when no account matches.
     */
    public static String getToken(String paramMsisdn, Context context){
        DataBaseApiDBHelper dbHelper = new DataBaseApiDBHelper(context);

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        try {
            String token;
            Cursor cursor = db.query("accounts", new String[] { "token" },
                    "login=?",
                    new String[] { paramMsisdn },
                    null,
                    null,
                    null
            );
            try {
                if (cursor.getCount() >0 && cursor.moveToNext()) {
                    token = cursor.getString(cursor.getColumnIndex("token"));
                }
                else {
                    token = "";
                }
            } finally {
                // this gets called even if there is an exception somewhere above
                cursor.close();
            }
            return token;

        } finally {
            // this gets called even if there is an exception somewhere above
            db.close();
        }
    }
}
