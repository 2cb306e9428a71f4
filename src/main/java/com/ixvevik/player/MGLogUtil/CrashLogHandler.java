/*
 * Installs a process-wide handler for uncaught exceptions that writes each crash to a timestamped
 * file under external storage and then ends the process. The file holds any key=value extra info
 * first, then the stack traces. getInstance lazily creates the single shared object, and init must
 * then be called to remember the current default handler and register this one. On a crash,
 * uncaughtException goes through handleException and writeCrashLog, waits one second, then kills
 * the process. The remembered handler is reached only when handleException reports false and a
 * previous handler was recorded.
 */
package com.ixvevik.player.MGLogUtil;

import android.os.Environment;
import android.os.Process;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class CrashLogHandler implements Thread.UncaughtExceptionHandler
{
  private static String logTag = "MGViewALLException";
  private static final String logDir = Environment.getExternalStorageDirectory().getPath() + "/ixvevik/log/";
  private Thread.UncaughtExceptionHandler defaultHandler;
  private static CrashLogHandler instance;
  /**
   * Each entry becomes one "key=value" line at the top of every crash file; while the map stays
   * empty the file holds only the traces.
   */
  private Map<String, String> extraInfo = new HashMap();

  private CrashLogHandler()
  {
  }

  /**
   * Creates the instance on the first call; later calls return that same object and log it each
   * time.
   */
  public static CrashLogHandler getInstance()
  {
    if (instance == null) {
      instance = new CrashLogHandler();
    }


    MGLog.d(logTag, "MGViewALLException ==" + instance);

    return instance;
  }

  /**
   * Returns true for any non-null throwable, even when the file could not be written, because the
   * result of writeCrashLog is not checked.
   */
  private boolean handleException(Throwable paramThrowable)
  {
    if (paramThrowable == null) {
      return false;
    }

    writeCrashLog(paramThrowable);

    return true;
  }

  /**
   * Returns the generated file name, or null when an exception other than FileNotFoundException
   * escapes while the file is being named or written.
   */
  private String writeCrashLog(Throwable paramThrowable)
  {
    StringBuffer localStringBuffer = new StringBuffer();

    for (Iterator localIterator1 = this.extraInfo.entrySet().iterator(); localIterator1.hasNext(); ) {
      Map.Entry localEntry1 = (Map.Entry)localIterator1.next();
      localStringBuffer.append((String)localEntry1.getKey() + "=" + (String)localEntry1.getValue() + "\n");
    }

    StringWriter localStringWriter = new StringWriter();

    PrintWriter localPrintWriter = new PrintWriter(localStringWriter);

    paramThrowable.printStackTrace(localPrintWriter);

    // After the outer trace, each cause in the chain is printed again as its own full trace,
    // innermost last.
    for (Throwable localThrowable = paramThrowable.getCause(); localThrowable != null; localThrowable = localThrowable.getCause()) {
      localThrowable.printStackTrace(localPrintWriter);
    }

    localPrintWriter.close();

    String str = localStringWriter.toString();
    localStringBuffer.append(str);
    try
    {
      long l = System.currentTimeMillis();
      SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault());
      // The name joins the local time to the second with the millisecond clock value, so two
      // crashes in the same second still get distinct names.
      String str1 = "player-crash-" + localSimpleDateFormat.format(new Date()) + "-" + l + ".log";
      File localFile = new File(getCrashLogDir());
      // The mkdirs result is not checked; if the directory cannot be created, opening the file
      // below raises the FileNotFoundException handled there.
      if ((localFile != null) && (!localFile.exists())) {
        localFile.mkdirs();

        MGLog.i(logTag, "dir==" + localFile);
      }
      try
      {
        // getCrashLogDir already ends with a slash, so the file name is appended directly.
        FileOutputStream localFileOutputStream = new FileOutputStream(getCrashLogDir() + str1);
        localFileOutputStream.write(localStringBuffer.toString().getBytes());
        localFileOutputStream.close();
      } catch (FileNotFoundException localFileNotFoundException) {
        MGLog.i(logTag, "Since no authority to visit the sd card,couldn't find crash log path");
        localFileNotFoundException.printStackTrace();
      }
      // The name is returned even when the FileNotFoundException branch ran and nothing was
      // written.
      return str1;
    }
    catch (Exception localException)
    {
      MGLog.e(logTag, "an error occured while writing file...", localException);
    }

    return null;
  }

  private String getCrashLogDir()
  {
    return logDir + "/crashlog/";
  }

  /**
   * Call once at startup; whichever handler is the default at that moment becomes the fallback
   * used by uncaughtException.
   */
  public void init()
  {
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  @Override
  public void uncaughtException(Thread paramThread, Throwable paramThrowable)
  {
    paramThrowable.printStackTrace();
    // Once the crash log is written, the process is killed instead of delegating to the previous handler
    if ((handleException(paramThrowable)) || (this.defaultHandler == null)) {
      try {
        // An interrupt during the one-second pause is only logged, and the process is still
        // killed.
        Thread.sleep(1000L);
      } catch (InterruptedException localInterruptedException) {
        MGLog.e(logTag, "error : ", localInterruptedException);
      }

      Process.killProcess(Process.myPid());
      System.exit(1);
    }
    else {
      this.defaultHandler.uncaughtException(paramThread, paramThrowable);
    }
  }
}
