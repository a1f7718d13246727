/*
 * Lets a user record an action against one complaint and shows that complaint's action history.
 * onCreate binds the form, fills the action spinner from the cached login profile and requests the
 * history, while pickImage and onActivityResult turn a gallery pick into a resized JPEG held in
 * uploadedFile. updateComplaint gathers the checked status, the text fields, the chosen action and
 * the base64 image into one JSON body and posts it, handing the reply to ComplaintUpdateCallback.
 * returnToReports either sends a report user on to StationsActivity or clears the form through
 * resetForm and reloads the history. The fields uploadedFile, selectedRadio and statusText carry
 * state between these steps.
 */
package com.zalroren.Cac_Complaints;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalroren.R;
import com.zalroren.api.ApiClientFactory;
import com.zalroren.api.UserProfile;
import com.zalroren.complaintdetails.ComplaintHistory;
import com.zalroren.complaintdetails.HistoryAdapter;
import com.zalroren.map.StationsActivity;
import com.zalroren.prefs.AppDataStore;
import com.zalroren.prefs.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class actionentry extends AppCompatActivity {
    /**
     * Set from the checked radio in updateComplaint and unchecked again in resetForm; stays null
     * until the first update.
     */
    private RadioButton selectedRadio;
    LinearLayout challanSection;
    EditText challanNumberInput;
    EditText amountInput;
    Button updateButton;
    EditText specifyInput;
    EditText nameInput;
    Spinner actionSpinner;
    ImageView uploadedImage;
    /**
     * Points at the resized copy written by resizeImage. It is null until an image is picked, and
     * in that case updateComplaint's read fails inside its try and sends empty data and an empty
     * file name.
     */
    File uploadedFile;
    /**
     * Backing list of actionAdapter; index 0 always holds the "Add Action" placeholder, which
     * updateComplaint turns into an empty action.
     */
    ArrayList<String> actionList = new ArrayList<>();
    ArrayAdapter actionAdapter;
    TextView labelView;
    /**
     * Taken from the "complaintid" extra and sent as complaint_id by both the history request and
     * the update request.
     */
    String complaintId = "";
    String userName = "";
    private RadioGroup statusGroup;
    private RecyclerView detailsList;
    LinearLayout uploadSection;
    HistoryAdapter detailsAdapter;
    Context appContext;
    /**
     * Holds the "from" extra; returnToReports compares it with "report" to pick where to go next.
     */
    String fromScreen = "";
    int resetCount = 1;
    private RadioButton completedRadio;
    File cleanAirFolder;
    /**
     * Keeps the text of the last checked status radio; resetForm does not clear it, so it carries
     * into a later update where no radio is checked.
     */
    String statusText = "";
    ArrayList<ComplaintHistory.HistoryEntry> detailRows = new ArrayList<>();
    /**
     * reportMode starts false in the constructor and is read only by returnToReports.
     */
    Boolean reportMode, initialized = false;
    /**
     * The Cleanair folder sits under the shared public Pictures directory and is created only when
     * createImageFile first needs it.
     */
    public actionentry() {
        reportMode = false;
        cleanAirFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cleanair");
    }
    /**
     * The picker opens only when both storage permissions are already granted. Otherwise the
     * permissions are requested with code 3 and nothing else happens, so the picker has to be
     * triggered again after the grant. The scan of the Cleanair folder lets the media index list
     * resized images saved there. Request code 1 must match the check in onActivityResult.
     */
    final void pickImage() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(appContext, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && androidx.core.content.ContextCompat.checkSelfPermission(appContext, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            MediaScannerConnection.scanFile(appContext, new String[]{cleanAirFolder.getPath()}, null, new ScanCompletedListener(this));
            Intent photoPickerIntent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.putExtra("android.intent.extra.LOCAL_ONLY", true);
            photoPickerIntent.setType("image/jpg");
            startActivityForResult(photoPickerIntent, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 3);
        }
    }
    /**
     * If the folder is missing and mkdirs fails, the user only gets a toast and the path is still
     * returned, so the write in resizeImage then fails inside its catch. Names follow IMG_ plus a
     * yyyyMMdd_HHmmss timestamp, so two images saved in the same second share a name and the
     * second overwrites the first.
     */
    private File createImageFile() {
        if (!this.cleanAirFolder.exists() && !this.cleanAirFolder.mkdirs()) Toast.makeText(appContext, "Failed to create File Please Try Again", Toast.LENGTH_LONG).show();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(cleanAirFolder.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }
    /**
     * Only a "user" account that came from "report" with reportMode true leaves for
     * StationsActivity; every other case, including user_type missing (default "false"), resets
     * the form and reloads the history. If fromScreen is null, equalsIgnoreCase throws and the
     * catch does the same reset and reload after dismissing progress.
     */
    final void returnToReports() {
        try {
            if (this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("user_type", "false").equalsIgnoreCase("user")) {
                if (fromScreen.equalsIgnoreCase("report")) {
                    if (reportMode) {
                        AppUtils.dismissProgress();
                        startActivity(new Intent(getApplicationContext(), StationsActivity.class));
                    } else {
                        this.resetForm();
                        this.loadComplaintDetails();
                    }
                } else {
                    this.resetForm();
                    this.loadComplaintDetails();
                }
            } else {
                this.resetForm();
                this.loadComplaintDetails();
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.dismissProgress();
            this.resetForm();
            this.loadComplaintDetails();
        }
    }
    /**
     * Posts {"complaint_id": id} and leaves the reply to ComplaintDetailsCallback. When offline,
     * or when building the call throws, it dismisses the progress dialog shown by the caller, so
     * the dialog does not stay up.
     */
    private void loadComplaintDetails() {
        try {
            if (AppUtils.isNetworkAvailable(appContext)) {
                com.google.gson.JsonObject complaint = new com.google.gson.JsonObject();
                complaint.addProperty("complaint_id", this.complaintId);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                ApiClientFactory.createApiServiceForUrl(this, "https://complaints.example/ccr-app/").getComplaintHistory(complaint).enqueue(new ComplaintDetailsCallback(this));
            } else {
                AppUtils.dismissProgress();
                Toast.makeText(appContext, "Network not available", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            AppUtils.dismissProgress();

        }
    }
    /**
     * Clears every input, puts the spinner back on the placeholder at index 0 and deletes the
     * uploaded file from disk. The two try blocks absorb a null uploadedFile or selectedRadio when
     * no image or status was chosen. uploadedFile still names the deleted file afterwards, so an
     * update without a new pick sends empty image data.
     */
    private void resetForm() {
        this.resetCount++;
        this.specifyInput.setText("");
        this.challanNumberInput.setText("");
        this.amountInput.setText("");
        this.nameInput.setText("");
        this.actionSpinner.setSelection(0);
        try { this.uploadedFile.delete(); } catch (Exception e) { e.printStackTrace(); }
        try { this.selectedRadio.setChecked(false); } catch (Exception e) { e.printStackTrace(); }
    }
    /**
     * Scrolls the history list toward its end, using the adapter's current item count as the
     * target.
     */
    final void refreshDetails() {
        this.detailsList.smoothScrollToPosition(this.detailsAdapter.getItemCount());
    }
    /**
     * Each input is read in its own try, so one failing read leaves only that value at its default
     * "" and the request is still sent.
     */
    final void updateComplaint() {
        String str;
        String filename = "";
        com.google.gson.JsonObject parameters = new com.google.gson.JsonObject();
        try {
            // With nothing checked the id is -1 and findViewById returns null; the guard on the
            // next line keeps statusText from reading that null.
            this.selectedRadio = (RadioButton)this.findViewById(this.statusGroup.getCheckedRadioButtonId());
            if (this.statusGroup.getCheckedRadioButtonId() != -1) this.statusText = String.valueOf(this.selectedRadio.getText());

        } catch (Exception e) { e.printStackTrace(); }
        try { str = this.specifyInput.getText().toString(); }
        catch (Exception e) { str = ""; e.printStackTrace(); }
        String challanNumber = "";
        try { challanNumber = this.challanNumberInput.getText().toString(); }

        catch (Exception e) {
            e.printStackTrace();
        }
        String amount = "";
        try { amount = this.amountInput.getText().toString(); }
        catch (Exception e) { e.printStackTrace(); }
        String issuedTo = "";
        try { issuedTo = this.nameInput.getText().toString(); }
        catch (Exception e) { e.printStackTrace(); }
        String action = "";
        // The placeholder entry maps to an empty action, so the server never receives the literal
        // "Add Action".
        try { if (!actionSpinner.getSelectedItem().toString().equalsIgnoreCase("Add Action"))
                action = actionSpinner.getSelectedItem().toString(); }
        catch (Exception e) { e.printStackTrace(); }
        String encodedString = "";
        // Reads the whole image into one buffer sized by the file length and encodes it with
        // Base64.DEFAULT, which wraps the output with line breaks. Any failure leaves both
        // encodedString and filename empty.
        try {
            FileInputStream imageInFile = new FileInputStream(this.uploadedFile);
            byte[] buffer = new byte[(int) uploadedFile.length()];
            imageInFile.read(buffer);
            encodedString = Base64.encodeToString(buffer, Base64.DEFAULT);
            imageInFile.close();
            filename = uploadedFile.getName();
        } catch (Exception e) { e.printStackTrace(); }
        // The file array always carries exactly one entry, even when data and file_name are both
        // empty.
        com.google.gson.JsonArray file = new com.google.gson.JsonArray();
        com.google.gson.JsonObject attach = new com.google.gson.JsonObject();
        attach.addProperty("data", encodedString);
        attach.addProperty("file_name", filename);
        file.add(attach);
        try {
            parameters.addProperty("complaint_id", this.complaintId);
            parameters.addProperty("status", statusText);
            parameters.addProperty("description", str);
            parameters.addProperty("action", action);
            parameters.addProperty("user_name", this.userName);
            parameters.addProperty("challan_no", challanNumber);
            parameters.addProperty("challan_amount", amount);
            parameters.addProperty("issued_to", issuedTo);
            parameters.add("file",file);
        } catch (Exception e) { e.printStackTrace(); }

        // The progress dialog opens before the request; closing it is left to
        // ComplaintUpdateCallback.
        AppUtils.showProgress(this, "Updating Action ...");
        ApiClientFactory.createApiServiceForUrl(getApplicationContext(), "https://complaints.example/ccr-app/").updateComplaintAction(parameters)
                .enqueue(new ComplaintUpdateCallback(this));
    }
    /**
     * Picks the smaller of the two rounded size ratios, so the decoded image stays at least as
     * large as the target on one axis. It then raises the value until the pixel count is at most
     * twice the requested area. Example: 2448x3264 to 612x816 gives both ratios 4, and 7,990,272 /
     * 16 = 499,392 is within the cap of 998,784, so it returns 4.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round(((float) height) / ((float) reqHeight));
            final int widthRatio = Math.round(((float) width) / ((float) reqWidth));
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        final float totalPixels = width * height;
        final float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) ++inSampleSize;
        return inSampleSize;
    }
    // Scales the image down to fit 612x816, applies its EXIF rotation and saves it as a new JPEG.
    public String resizeImage(String s) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // A bounds-only decode returns no bitmap; it only fills outWidth and outHeight, which the
        // target size is computed from.
        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(s, bmpFactoryOptions);
        int resizedHeight = bmpFactoryOptions.outHeight;
        int resizedWidth = bmpFactoryOptions.outWidth;
        float ratio = (float) resizedWidth / resizedHeight;
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        // Keeps the aspect ratio and fits the longer side to the 612x816 box. A 2000x4000 portrait
        // (ratio 0.5 < 0.75) becomes 408x816, a 4000x3000 landscape becomes 612x459, and an exact
        // 3:4 image becomes 612x816. Images already inside the box keep their size.
        if (resizedHeight > maxHeight || resizedWidth > maxWidth) {
            if (ratio < maxWidth / maxHeight) {
                resizedWidth = (int) (maxHeight / resizedHeight * resizedWidth);
                resizedHeight = (int) maxHeight;
            } else if (ratio > maxWidth / maxHeight) {
                resizedHeight = (int) (maxWidth / resizedWidth * resizedHeight);
                resizedWidth = (int) maxWidth;
            } else {
                resizedHeight = (int) maxHeight;
                resizedWidth = (int) maxWidth;
            }
        }
        // The sample size is computed against the fitted target, and this second decode returns a
        // subsampled bitmap whose size is written back into outWidth and outHeight.
        bmpFactoryOptions.inSampleSize = this.calculateInSampleSize(bmpFactoryOptions, resizedWidth, resizedHeight);
        bmpFactoryOptions.inJustDecodeBounds = false;
        bmpFactoryOptions.inPurgeable = true;
        bmpFactoryOptions.inInputShareable = true;
        bmpFactoryOptions.inTempStorage = new byte[16 * 1024];
        try { bmp = BitmapFactory.decodeFile(s, bmpFactoryOptions); }
        catch (OutOfMemoryError exception) { exception.printStackTrace(); }
        Bitmap scaledBitmap = null;
        try { scaledBitmap = Bitmap.createBitmap(resizedWidth, resizedHeight, Bitmap.Config.ARGB_8888); }
        catch (OutOfMemoryError exception) { exception.printStackTrace(); }
        // Because outWidth and outHeight now hold the decoded size, these ratios stretch whatever
        // the decoder produced to exactly resizedWidth x resizedHeight. The bitmap is drawn
        // centred and scaled about the centre.
        float ratioX = resizedWidth / (float) bmpFactoryOptions.outWidth;
        float ratioY = resizedHeight / (float) bmpFactoryOptions.outHeight;
        float middleX = resizedWidth / 2.0f;
        float middleY = resizedHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        // Only the 90, 180 and 270 degree EXIF tags rotate the image; any other value leaves an
        // identity matrix. A 90 or 270 rotation swaps the sides, so 612x459 is saved as 459x612.
        try {
            ExifInterface exifInterface = new ExifInterface(s);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            }
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(),
                    scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) { e.printStackTrace(); }
        catch (Exception e) {e.printStackTrace();}

        // The result goes to a new JPEG at quality 80 in the Cleanair folder and the picked
        // original is left untouched. The path is returned even when the write failed.
        File imageFile = this.createImageFile();
        String strMyImagePath = imageFile.getAbsolutePath();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(strMyImagePath);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.close();
        }
        catch (IOException e) { e.printStackTrace(); }
        return strMyImagePath;
    }
    /**
     * Maps the picked content Uri to a file path through the "_data" column, then shows the
     * resized copy and makes it the file to upload. Any failure, such as missing data or no
     * matching row, is caught and leaves the previous uploadedFile in place.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = { "_data" };
                Cursor cursor = appContext.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = this.resizeImage(cursor.getString(columnIndex));
                cursor.close();
                AppUtils.loadImageUrl(getApplicationContext(), picturePath, this.uploadedImage);
                this.uploadedFile = new File(picturePath);
            } catch (Exception e) { e.printStackTrace(); }
        }
    }
    @Override public void onBackPressed() { super.onBackPressed(); this.finish(); }
    /**
     * The adapter is attached to the spinner before actionList is filled, so notifyDataSetChanged
     * is needed afterwards. If the cached profile cannot be read or has no actions, the spinner
     * holds only the placeholder. The progress dialog is shown before loadComplaintDetails, which
     * dismisses it on its own failure paths.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actionentry);
        this.appContext = this.getApplicationContext();
        Intent communicationIntent = this.getIntent();
        ImageView imageView = (ImageView)this.findViewById(R.id.back);
        this.uploadedImage = (ImageView)this.findViewById(R.id.fileupload_completed);
        imageView.setOnClickListener(new BackClickListener(this));
        this.complaintId = communicationIntent.getStringExtra("complaintid");
        // getStringExtra yields null when the extra is absent, so fromScreen can be null here
        // rather than "".
        try {
            this.fromScreen = communicationIntent.getStringExtra("from");
        } catch (Exception e) {
            this.fromScreen = "";
            e.printStackTrace();
        }
        SharedPreferences preferences = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Defaults to "false" when no username is stored; the same value goes to HistoryAdapter
        // and is sent as user_name on update.
        this.userName = preferences.getString("username", "false");
        this.detailsList = (RecyclerView)this.findViewById(R.id.detailslist);
        this.detailsAdapter = new HistoryAdapter(this, this.detailRows, this.userName);
        this.detailsList.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        this.detailsList.setAdapter(this.detailsAdapter);
        this.actionSpinner = (Spinner)this.findViewById(R.id.spinner1);
        this.labelView = (TextView)this.findViewById(R.id.label);
        this.updateButton = (Button)this.findViewById(R.id.update);
        this.uploadSection = (LinearLayout)this.findViewById(R.id.uploadsection);
        this.challanNumberInput = (EditText)this.findViewById(R.id.chalannumber);
        this.amountInput = (EditText)this.findViewById(R.id.amount);
        this.specifyInput = (EditText)this.findViewById(R.id.specify);
        this.nameInput = (EditText)this.findViewById(R.id.name);
        this.challanSection = (LinearLayout)this.findViewById(R.id.chalan);
        this.statusGroup = (RadioGroup)this.findViewById(R.id.statusupdate);
        this.completedRadio = (RadioButton)this.findViewById(R.id.completedrb);
        this.statusGroup.setOnCheckedChangeListener(new ActionRadioListener(this));
        this.uploadSection.setOnClickListener(new SubmitClickListener(this));
        this.updateButton.setOnClickListener(new SubmitValidationListener(this));
        this.actionAdapter = new ArrayAdapter(this, R.layout.spinner_item, this.actionList);
        this.actionAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        this.actionSpinner.setAdapter(this.actionAdapter);
        this.actionSpinner.setOnItemSelectedListener(new ActionTypeSelectListener(this));
        UserProfile cacProfile = null;
        try { cacProfile = new com.google.gson.Gson().fromJson(AppUtils.readFile(getApplicationContext(), AppDataStore.cacLoginDataFile),UserProfile.class);
        } catch (Exception e) { e.printStackTrace(); }

        this.actionList.clear();
        this.actionList.add("Add Action");
        try {
            this.actionList.addAll(cacProfile.getActions());
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.actionAdapter.notifyDataSetChanged();
        AppUtils.showProgress(this, "Getting Actions performed....");
        this.loadComplaintDetails();
    }
}
