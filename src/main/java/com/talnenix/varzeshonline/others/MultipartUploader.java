/*
 * Posts form fields and an optional file to a URL as multipart/form-data, then reports the
 * server's reply through EventBus. send and sendWithFile both run the whole upload on the calling
 * thread; sendWithFile first stores the stream, which upload then reads and closes. A recognised
 * reply posts one matching EventMessage, and a reply read without error is followed by
 * EventMessage(4). On failure the streams are closed, EventMessage(0) is posted and the original
 * exception is rethrown unchecked.
 */
package com.talnenix.varzeshonline.others;

import com.talnenix.varzeshonline.assistance.EventMessage;
import com.talnenix.varzeshonline.assistance.NewsHelper;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

public final class MultipartUploader implements Runnable {

    URL url;
    private HashMap params;

    FileInputStream file = null;

    public MultipartUploader(String server, HashMap map) {
        // A malformed server string is swallowed here, leaving url null, so a later upload fails
        // inside its try and takes the error path.
        try {
            url = new URL(server);
            params = map;
        } catch (Exception e) {
        }

    }

    private void upload() {

        String attachmentName = "uploadedfile";
        String attachmentFileName = "android";
        String crlf = "\r\n";
        String twoHyphens = "--";
        // With this boundary the header reads multipart/form-data;boundary=*****, each part opens
        // with the line --*****, and the body ends with --*****--.
        String boundary = "*****";
        int bytesRead, bytesAvailable, bufferSize;
        byte[] buffer;
        int maxBufferSize = 1024;
        DataOutputStream request = null;
        HttpURLConnection conn = null;

        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            request = new DataOutputStream(conn.getOutputStream());

            /* Upload POST Data */
            Iterator it = params.keySet().iterator();
            // Every value must be a String, or the cast throws. Values are sent as UTF-8.
            // Each field has a boundary line written before it.
            while (it.hasNext()) {
                String key = (String) it.next();
                String value = (String) params.get(key);

                request.writeBytes(twoHyphens + boundary + crlf);
                request.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"" + crlf);
                request.writeBytes(crlf);
                request.write(value.getBytes("UTF-8"));
                request.writeBytes(crlf);
            }

            // The file part gets a boundary line of its own. The closing "--boundary--" is written
            // whether or not a file is sent.
            if (file != null) {
                request.writeBytes(twoHyphens + boundary + crlf);
                request.writeBytes("Content-Disposition: form-data; name=\"" + attachmentName + "\";filename=\""
                        + attachmentFileName + "\"" + crlf);
                request.writeBytes(crlf);
                bytesAvailable = file.available();
                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];
                bytesRead = file.read(buffer, 0, bufferSize);


                // Chunks are at most 1024 bytes: with 2500 bytes available the reads are 1024,
                // 1024 and 452, after which available reports 0, the requested length is 0 and
                // read returns 0, ending the loop.
                while (bytesRead > 0) {

                    request.write(buffer, 0, bytesRead);
                    bytesAvailable = file.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);

                    bytesRead = file.read(buffer, 0, bufferSize);
                }

                request.writeBytes(crlf);
                file.close();
            }

            request.writeBytes(twoHyphens + boundary + twoHyphens + crlf);
            request.flush();
            // getResponseCode sends the request and waits for the status before the body is read.
            conn.getResponseCode();
            InputStream stream = conn.getInputStream();
            int read = 0;

            StringBuffer buf = new StringBuffer();

            // Each byte becomes one char, so the reply is matched as single-byte text; comparisons
            // are exact, with no trimming.
            while ((read = stream.read()) != -1) {
                buf.append((char) read);
            }
            if (buf.toString().contentEquals("ue-1"))
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage());
            else if (buf.toString().contentEquals("ee-1"))
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage((byte) 0));
            else if (buf.toString().contentEquals("e-1"))
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage(0));
            else if (buf.toString().contentEquals("u-1")) {
                // no event is posted for this response
            } else if (buf.toString().contentEquals("p-1"))
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage(2));
            else if (NewsHelper.isNumeric(buf.toString()))
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage(buf.toString()));
            else if (buf.toString().contentEquals("ok"))
                de.greenrobot.event.EventBus.getDefault().post(new EventMessage(1));

            // Posted whenever the reply was read without error, recognised or not, so listeners
            // learn the upload finished.
            de.greenrobot.event.EventBus.getDefault().post(new EventMessage(4));
            request.close();

        } catch (Exception exx) {
            try {
                if (request != null)
                    request.close();
            } catch (Exception closeEx) {
            }
            try {
                if (file != null)
                    file.close();
            } catch (Exception closeEx) {
            }
            if (conn != null)
                conn.disconnect();
            de.greenrobot.event.EventBus.getDefault().post(new EventMessage(0));
            // Rethrown after the cleanup, so the caller sees the original exception even though
            // upload declares none.
            throw sneakyThrow(exx);
        }
    }


    public void send() {

        try {
            upload();
        } catch (Exception exx) {
            throw exx;
        }
    }


    public void sendWithFile(FileInputStream file) {

        this.file = file;

        try {
            upload();
        } catch (Exception exx) {
            throw exx;
        }
    }

    @Override
    public void run() {

    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the throwable leaves unchanged whatever its type; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
