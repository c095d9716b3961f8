/*
 * Mails a log zip over SMTP. The host and port come from saved settings, with fallbacks. The
 * message has a text part describing the phone and app, plus the zip as an attachment. The
 * listener hears of the start, a success or a timeout. The send blocks on network I/O until it
 * finishes or a timeout fires, so callers run it off the main thread.
 */
package lanvitia.operation.util.log;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import lanvitia.operation.util.LogUtil;
import lanvitia.operation.util.SharedXmlUtil;
import lanvitia.operation.util.SystemInfoUtil;

/**
 * 通过SMTP发送日志压缩包
 * <p/>
 * The mail server comes from the settings "logMailHost" and "logMailPort"; the log goes to the
 * same report address that the system mail fallback uses.
 */
public class SendEmailUtil {
    private static final String TAG = "SendEmailUtil";
    private static final boolean debug = true;
    public static final String LOG_MAIL_TO = "log-report@mail.example";
    public static final String LOG_MAIL_FROM = "app-log@mail.example";
    private static final String DEFAULT_HOST = "smtp.mail.example";
    private static final int DEFAULT_PORT = 25;
    /**
     * One limit in milliseconds is used for connecting, reading and writing alike, so a stalled
     * server is given up on after about 15 seconds per step.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * 发送结果回调
     */
    public interface MailListener {
        void startSend();

        void succeedSend();

        void failSend();

        void timeOut();
    }

    /**
     * 发送日志邮件，附件为日志压缩包
     * <p/>
     * A timeout is reported through the listener; any other failure is thrown.
     */
    public void sendClientLog(Context context, String zipPath, MailListener listener) throws MessagingException {
        // startSend fires before anything can fail. A missing zip or a send failure other than a
        // timeout then reaches the caller as a MessagingException rather than as a listener call.
        listener.startSend();
        SharedXmlUtil setting = SharedXmlUtil.getInstance(context);
        String host = setting.read("logMailHost", DEFAULT_HOST);
        int port = setting.read("logMailPort", DEFAULT_PORT);
        LogUtil.i(debug, TAG, "send log " + zipPath + " by " + host + ":" + port);

        Properties props = new Properties();
        props.put("mail.smtp.host", host);
        // The port is read as an int with 25 as the fallback, then stored in the properties as a
        // string, the form the mail session reads.
        props.put("mail.smtp.port", String.valueOf(port));
        props.put("mail.smtp.connectiontimeout", String.valueOf(TIMEOUT_MS));
        props.put("mail.smtp.timeout", String.valueOf(TIMEOUT_MS));
        props.put("mail.smtp.writetimeout", String.valueOf(TIMEOUT_MS));
        Session session = Session.getInstance(props);

        MimeMessage message = new MimeMessage(session);
        message.setFrom(new InternetAddress(LOG_MAIL_FROM));
        message.setRecipient(Message.RecipientType.TO, new InternetAddress(LOG_MAIL_TO));
        message.setSubject(buildTitle(context), "UTF-8");
        message.setSentDate(new Date());

        MimeBodyPart text = new MimeBodyPart();
        text.setText(buildContent(context), "UTF-8");
        MimeBodyPart attachment = new MimeBodyPart();
        try {
            // An IOException here, for example for a path that does not exist, is wrapped so the
            // method throws only MessagingException.
            attachment.attachFile(new File(zipPath));
        } catch (IOException e) {
            throw new MessagingException("no log file " + zipPath, e);
        }
        MimeMultipart multipart = new MimeMultipart();
        multipart.addBodyPart(text);
        multipart.addBodyPart(attachment);
        message.setContent(multipart);

        try {
            Transport.send(message);
        } catch (MessagingException e) {
            // Only a failure whose cause chain holds a SocketTimeoutException becomes the timeOut
            // callback and a normal return; any other MessagingException is rethrown unchanged.
            if (isTimeout(e)) {
                LogUtil.e(debug, TAG, "send log time out: " + e);
                listener.timeOut();
                return;
            }
            throw e;
        }
        listener.succeedSend();
    }

    private static boolean isTimeout(Throwable e) {
        // The socket error can be wrapped more than one level deep, so the whole cause chain is
        // walked until getCause returns null.
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof SocketTimeoutException) {
                return true;
            }
        }
        return false;
    }

    /**
     * 邮件标题：应用名、版本和手机型号
     */
    public static String buildTitle(Context context) {
        String appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // An app labelled Demo at version 1.2 with code 12 gives "[Log] Demo Android 1.2(12) "
        // followed by the maker and model.
        return "[Log] " + appName + " Android " + SystemInfoUtil.getVersionName(context)
                + "(" + SystemInfoUtil.getVersionCode(context) + ") " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * 邮件正文：手机和应用信息
     */
    public static String buildContent(Context context) {
        // Each fact is one "Label: value" line ending in a newline. The time uses the phone's
        // local clock with an English locale, so its digits do not vary by language.
        return "Package: " + context.getPackageName() + "\n"
                + "Version: " + SystemInfoUtil.getVersionName(context) + " (" + SystemInfoUtil.getVersionCode(context) + ")\n"
                + "Phone: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
                + "Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")\n"
                + "Time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()) + "\n";
    }
}
