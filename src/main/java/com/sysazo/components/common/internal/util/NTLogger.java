/*
 * Sends tagged log lines to Android's Log and, when the file bit is set and a path exists, appends
 * them to a file. Lines below a minimum level of 4 (warning) are dropped. Every public method
 * funnels into log, which filters by level, prefixes the tag and dispatches by the output mask.
 * While the enabled flag is set, the caller's file and line are added to the tag and exceptions
 * also log their stack frames. While it is clear, debug output is dropped and warnings and errors
 * go out without location.
 */
package com.sysazo.components.common.internal.util;

import android.annotation.TargetApi;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ログ出力補助機能を持つクラス
 */
@TargetApi(8)
public final class NTLogger {

    /**
     * ログの出力時の最低レベル(1:V, 2:D, 3:I, 4:W, 5:E)
     */
    private static int minLevel = 4;

    /**
     * ログ出力するファイル
     */
    private static String logFile;

    /**
     * 時間フォーマット
     */
    private static SimpleDateFormat dateFormat;

    /**
     * 未使用のサンプル値
     */
    private static long[] samples = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    private static int sampleCount = samples.length;

    /**
     * ログの有効化フラグ
     */
    private static boolean enabled;

    /**
     * ログの出力先
     */
    private static final int OUTPUT_CONSOLE = 1;
    /**
     * The outputs are bit flags, so both can be set in the mask at once, as with the value 3.
     */
    private static final int OUTPUT_FILE = 2;

    /**
     * ログの出力先フラグ
     */
    private static int logLevelMask = OUTPUT_CONSOLE;

    private static String locate(String aTag) {
        // Frame 0 is this method, frame 1 the public method that called it and frame 2 that
        // method's caller, so the tag names the code doing the logging.
        StackTraceElement el = new Throwable().getStackTrace()[2];
        return aTag + "(" + el.getFileName() + ",Line:" + el.getLineNumber() + ")";
    }

    private static void logStackTrace(String aTag, Exception e, int level) {
        // Each frame is logged as its own line at the same level, so the frames are filtered by
        // minLevel too.
        log(aTag, "  NTLog::stackTrace >", level);
        for (StackTraceElement el : e.getStackTrace()) {
            log(aTag, el.toString(), level);
        }
    }

    /**
     * デバッグログを出力する
     * 
     * @param aTag ログタグ
     * @param aMsg 出力するメッセージ
     * @return 出力された文字数
     */
    public static int debug(String aTag, String aMsg) {
        if (!enabled) {
            return 0;
        }
        // Level 2 is below the default minimum of 4, so debug output is dropped unless minLevel is
        // lowered.
        return log(locate(aTag), aMsg, 2);
    }

    /**
     * 警告ログを出力する
     * 
     * @param aTag ログタグ
     * @param aMsg 出力するメッセージ
     * @return 出力された文字数
     */
    public static int warn(String aTag, String aMsg) {
        if (!enabled) {
            return log(aTag, aMsg, 4);
        }
        return log(locate(aTag), aMsg, 4);
    }

    /**
     * エラーログを出力する
     * 
     * @param aTag ログタグ
     * @param e 出力する例外
     * @return 出力された文字数
     */
    public static int errorException(String aTag, Exception e) {
        if (!enabled) {
            return logException(aTag, e, 5);
        }

        int result = logException(locate(aTag), e, 5);
        // The stack trace is logged under the plain tag, not the tag with location.
        logStackTrace(aTag, e, 5);
        return result;
    }

    /**
     * 警告ログを出力する
     * 
     * @param aTag ログタグ
     * @param e 出力する例外
     * @return 出力された文字数
     */
    public static int warnException(String aTag, Exception e) {
        if (!enabled) {
            return logException(aTag, e, 4);
        }
        int result = logException(locate(aTag), e, 4);
        logStackTrace(aTag, e, 4);
        return result;
    }

    /**
     * ログを出力する
     * 
     * @param aTag ログタグ
     * @param aMsg 出力するメッセージ
     * @param level 出力するログレベル
     * @return 出力された文字数
     */
    private static int log(String aTag, String aMsg, int level) {
        int result = 0;

        // A filtered line returns 0; otherwise the result is the count from the console call, or 0
        // when only file output is on.
        if (level < minLevel) {
            return 0;
        }

        // With the default mask of 1 only this branch runs; with 3 both branches run.
        if (OUTPUT_CONSOLE == (logLevelMask & OUTPUT_CONSOLE)) {
            result = platformLog(formatTag(aTag), aMsg, level);
        }

        if (OUTPUT_FILE == (logLevelMask & OUTPUT_FILE)) {
            if (logFile != null) {
                writeLine(formatTag(aTag), aMsg, level);
            }
        }

        return result;
    }

    /**
     * プラットホーム別でログを出力する
     * 
     * @param aTag ログタグ
     * @param aMsg 出力するメッセージ
     * @param level 出力するログレベル
     * @return 出力された文字数
     */
    private static int platformLog(String aTag, String aMsg, int level) {
        int result = 0;

        switch (level) {
        case 1:
            result = Log.v(aTag, aMsg);
            break;
        case 2:
            result = Log.d(aTag, aMsg);
            break;
        case 3:
            result = Log.i(aTag, aMsg);
            break;
        case 4:
            result = Log.w(aTag, aMsg);
            break;
        case 5:
            result = Log.e(aTag, aMsg);
            break;
        // Levels outside 1 to 5 write nothing to the console and return 0.
        default:
            break;
        }

        return result;
    }

    /**
     * 例外発生時のログを出力する
     * 
     * @param aTag ログタグ
     * @param e 出力する例外
     * @param level ログレベル
     * @return 出力された文字数
     */
    private static int logException(String aTag, Exception e, int level) {
        StackTraceElement[] elements = new Throwable().getStackTrace();
        // Frame 2 from here is the code that called errorException or warnException, so the number
        // shows where the error was logged, not where it was thrown.
        String msg = e.getClass().getSimpleName() + " : " + e.getMessage() + "(" + elements[2].getLineNumber() + ")";
        return log(aTag, msg, level);
    }

    /**
     * 指定タグをフォーマットする
     * 
     * @param aTag ログタグ
     * @return フォーマットされたログタグ
     */
    private static String formatTag(String aTag) {
        String tag = "NTLog:" + aTag;
        return tag;
    }

    /**
     * ファイにログを出力する
     * 
     * @param line 出力する文字列
     */
    private static synchronized void writeToFile(String line) {
        if (line == null) {
            return;
        }

        try {
            // Opens the file in append mode and closes it after each line; the synchronized method
            // keeps lines from concurrent threads from interleaving.
            FileWriter writer = new FileWriter(new File(logFile), true);
            writer.write(line);
            writer.close();
        } catch (IOException e) {
            // do nothing here
        }
    }

    /**
     * ファイルに文字列を出力する
     * 
     * @param aTag ログタグ
     * @param aMsg 出力するメッセージ
     * @param level 出力するログレベル
     */
    private static void writeLine(String aTag, String aMsg, int level) {
        String severity = "";
        switch (level) {
        case 1:
            severity = "V";
            break;
        case 2:
            severity = "D";
            break;
        case 3:
            severity = "I";
            break;
        case 4:
            severity = "W";
            break;
        case 5:
            severity = "E";
            break;
        // An unknown level leaves the severity column empty.
        default:
            break;
        }
        long time = System.currentTimeMillis();
        Date date = new Date(time);

        int lengthPadding = 8;
        // The pid is padded to 8 characters and the tag to 25, both left-aligned so the columns
        // line up; longer values are not cut.
        String pid = String.format("%-" + lengthPadding + "d", android.os.Process.myPid());

        lengthPadding = 25;
        aTag = String.format("%-" + lengthPadding + "s", aTag);

        // Builds the date, two spaces, the severity letter such as W, two spaces, the padded pid,
        // four spaces, the padded tag, four spaces and the message, ending in CRLF.
        String msg = dateFormat.format(date) + "  " + severity + "  " + pid + "    " + aTag + "    " + aMsg + "\r\n";
        writeToFile(msg);
    }
}
