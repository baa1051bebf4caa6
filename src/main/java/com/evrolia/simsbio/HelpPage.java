/*
 * Offers two PDF documents, a support guide and a user manual, which can be downloaded into a
 * Support folder on external storage and then opened in a PDF viewer. onCreate shows each open
 * button only when its file already exists there. It also wires each download button to
 * DownloadFile, an AsyncTask that streams the file from a base URL kept in shared preferences.
 * After a successful download, onPostExecute reveals the matching open button and calls readpdf.
 * readpdf hands the file to another app through a content URI from Android N on, or through a file
 * URI on older versions. The local names suport.pdf and Usermanual.pdf link these steps and must
 * be spelled the same everywhere.
 */
package com.evrolia.simsbio;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.NavUtils;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.evrolia.simsbio.database.DBAdapter;
import com.evrolia.simsbio.server.RequestServer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class HelpPage extends AppCompatActivity {

    DBAdapter db;
    ProgressDialog progressDialog;
    String distictId, reachId;
    Handler mHandler;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Any failure while building the screen is printed, and the rest of the setup after it is
        // skipped.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.help_page);
            /*** Object Initializations Here*/
            db = new DBAdapter(this);

            /*** Show open buttons only for files already downloaded **/
            if (checkFileIsAvail(Environment.getExternalStorageDirectory() + "/SIMSNW/Support/suport.pdf")) {
                // Visibility is set here when the screen is created and again in onPostExecute
                // after a successful download; nothing else changes it.
                findViewById(R.id.DS_Open_Iv).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.DS_Open_Iv).setVisibility(View.GONE);
            }

            if (checkFileIsAvail(Environment.getExternalStorageDirectory() + "/SIMSNW/Support/Usermanual.pdf")) {
                findViewById(R.id.UM_Open_Iv).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.UM_Open_Iv).setVisibility(View.GONE);
            }

            // The HelpURL preference supplies the base URL, and a built-in default is used when it
            // is absent. Remote file names are appended directly, so the base must end with a
            // slash, for example base plus SIMS_suport.pdf.
            final String helpUrl = getSharedPreferences("MyPref", MODE_PRIVATE).getString("HelpURL", "http://203.0.113.10/MobilityServices/");

            /*** Open, download and navigation buttons **/
            findViewById(R.id.DS_Open_Iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the local file name is passed; readpdf rebuilds the full path under the
                    // Support folder.
                    readpdf("suport.pdf");
                }
            });


            findViewById(R.id.UM_Open_Iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    readpdf("Usermanual.pdf");
                }
            });

            findViewById(R.id.DS_download_Iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network is checked first, so an offline tap shows a dialog instead of
                    // starting a task that would fail.
                    if (RequestServer.isNetworkAvailable(HelpPage.this)) {
                        // params[0] is the remote URL and params[1] the local name in Support; the
                        // remote file carries a SIMS_ prefix that the local name drops.
                        new DownloadFile().execute(helpUrl + "SIMS_suport.pdf", "suport.pdf");
                    } else {
                        Dialogs.AlertDialogs(HelpPage.this, "Network not Available, Please try Again later!!");
                    }
                }
            });

            findViewById(R.id.UM_download_Iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (RequestServer.isNetworkAvailable(HelpPage.this)) {
                        new DownloadFile().execute(helpUrl + "SIMS_Usermanual.pdf", "Usermanual.pdf");
                    } else {
                        Dialogs.AlertDialogs(HelpPage.this, "Network not Available, Please try Again later!!");
                    }
                }
            });

            findViewById(R.id.back_btn_Iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavUtils.navigateUpFromSameTask(HelpPage.this);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /*** Check whether the file exists*/
    private boolean checkFileIsAvail(String dbpath) {
        // Used for both PDF paths; any file at the path counts as available, whatever its size or
        // content.
        File dbFile = new File(dbpath);
        Log.v("dbFile", dbFile + "   " + dbFile.exists());
        return dbFile.exists();
    }

    /*** Open PDF FIle from card**/

    private void readpdf(String fileName) {

        // When the file is missing, only a toast is shown; when it exists, the viewer intent is
        // built in one of two ways depending on the Android version.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File fil = new File(Environment.getExternalStorageDirectory().getPath() + "/SIMSNW/Support/" + fileName);

        if (fil.exists()) {
            // From Android N on, giving a file URI to another app throws, so the file is shared
            // through FileProvider instead. The authority must match the provider declared in the
            // manifest, and read permission is granted on the intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                try {
                    Uri uri;
                    uri = FileProvider.getUriForFile(HelpPage.this, "com.evrolia.simsbio.provider", fil);
                    intent.setDataAndType(uri, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try {
                        // A chooser lets the user pick the viewer; having no handler and any other
                        // start failure both end in the same toast.
                        Intent inte = Intent.createChooser(intent, "Open File");
                        startActivity(inte);
                        Log.e("IR", "No exception");
                    } catch (ActivityNotFoundException e) {
                        Log.e("IR", "error: " + e.getMessage());
                        Toast.makeText(HelpPage.this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Log.e("IR", "error: " + e.getMessage());
                        Toast.makeText(HelpPage.this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Before N a plain file URI is allowed; this branch starts the intent directly,
                // without a chooser, and catches only ActivityNotFoundException.
                Uri path = Uri.fromFile(fil);
                intent.setDataAndType(path, "application/pdf");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    startActivity(intent);
                    Log.e("IR", "No exception");
                } catch (ActivityNotFoundException e) {
                    Log.e("IR", "error: " + e.getMessage());
                    Toast.makeText(this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Log.e("File not Exist", "Check pdf File");
            Toast.makeText(this, "File not Exist", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Each execute call runs one download. Status and fileName are written in doInBackground and
     * read in onPostExecute, which AsyncTask runs on the UI thread after the background step has
     * finished.
     */
    private class DownloadFile extends AsyncTask<String, Void, Void> {
        /**
         * The progress dialog is created together with the task, so each download gets its own
         * dialog.
         */
        ProgressDialog pDialog = new ProgressDialog(HelpPage.this);
        String Status = "";
        String fileName = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Downloading, Please wait...");
            // It cannot be cancelled, so it stays up for the whole download and is closed only in
            // onPostExecute.
            pDialog.setCancelable(false);
            if (!pDialog.isShowing()) {
                pDialog.show();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            String PATH = Environment.getExternalStorageDirectory().toString() + "/SIMSNW/";

            File folder = new File(PATH, "Support");
            // If the folder cannot be created, opening the output stream below throws, and that
            // error text becomes Status.
            folder.mkdirs();//If there is no folder it will be created.
            File file = new File(folder, params[1]);

            try {
                fileName = params[1];
                try {
                    // A malformed URL or any I/O error goes to the catch below; its message
                    // becomes Status, so onPostExecute reports a failure.
                    URL url = new URL(params[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();
                    connection.getContentLength();

                    // closing streams, also when a read or write fails
                    try (InputStream input = new BufferedInputStream(url.openStream());
                         OutputStream output = new FileOutputStream(file)) {
                        // The file is copied in 1024-byte chunks until read returns -1, and only
                        // count bytes of each chunk are written; for example, a 2500-byte file is
                        // written as 1024, 1024 and 452.
                        byte data[] = new byte[1024];
                        long total = 0;
                        int count;
                        while ((count = input.read(data)) != -1) {
                            total += count;
                            // writing data to file
                            output.write(data, 0, count);
                        }

                        // flushing output
                        output.flush();
                    }
                    // Status is set only after both streams have closed without error, so a
                    // download cut off midway is reported as failed.
                    Status = "Success";
                } catch (Exception e) {
                    Status = e.getMessage();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Status = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pDialog.isShowing()) {
                pDialog.dismiss();
            }
            // Putting the literal first also copes with a null Status, which comes from an
            // exception that has no message.
            if ("Success".equalsIgnoreCase(Status)) {
                Toast.makeText(getApplicationContext(), "Downloaded PDf Successfully", Toast.LENGTH_SHORT).show();
                // Any file name other than suport.pdf is treated as the user manual.
                findViewById("suport.pdf".equals(fileName) ? R.id.DS_Open_Iv : R.id.UM_Open_Iv).setVisibility(View.VISIBLE);
                // A successful download is opened in the viewer straight away.
                readpdf(fileName);
            } else {
                Toast.makeText(getApplicationContext(), "Download Fail, Please try again!!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
