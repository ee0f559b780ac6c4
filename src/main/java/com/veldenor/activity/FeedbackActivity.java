/*
 * Collects name, email, phone and message, plus images the user picks. Each picked image is copied
 * into the cache directory so the preview and the upload both work from a plain File. The images
 * list is shared with the preview adapter. Picking appends to it, a true reply from the server
 * clears it along with the fields, and each change is followed by notifyDataSetChanged so the
 * strip matches the list. The send path picks one of two sendMail overloads depending on whether
 * any images were picked.
 */
package com.veldenor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldenor.BaseActivity;
import com.veldenor.LocaleManager;
import com.veldenor.R;
import com.veldenor.adapter.ImagePreviewAdapter;
import com.veldenor.rest.ApiClient;
import com.veldenor.rest.services.ServiceInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The feedback form. Without images the fields are posted as a form; with picked images they all
 * go in one multipart body.
 */
public class FeedbackActivity extends BaseActivity {

    /**
     * Request code matched in onActivityResult, so that results of other requests are ignored.
     */
    static final int PICK_IMAGES = 1;

    EditText name, email, phone, message;
    /**
     * The same list instance is handed to ImagePreviewAdapter, so it must be changed in place
     * rather than reassigned, or the preview would stop following it.
     */
    List<File> images = new ArrayList<>();
    ImagePreviewAdapter imagePreviewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Any stored language other than "en" gives the Nepali title.
        if (new LocaleManager(this).getLanguage().equals("en")) {
            setTitle("Feedback");
        } else {
            setTitle("प्रतिक्रिया");
        }
        toolbar.setNavigationIcon(R.drawable.icon_arrow_back_white);
        toolbar.setNavigationOnClickListener(view -> finish());

        name = findViewById(R.id.feedback_name);
        email = findViewById(R.id.feedback_email);
        phone = findViewById(R.id.feedback_phone);
        message = findViewById(R.id.feedback_message);
        RecyclerView recyclerView = findViewById(R.id.image_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imagePreviewAdapter = new ImagePreviewAdapter(images, this);
        recyclerView.setAdapter(imagePreviewAdapter);

        findViewById(R.id.pick_images).setOnClickListener(view -> {
            // With EXTRA_ALLOW_MULTIPLE the picker may return several uris in ClipData, or a
            // single one in getData; onActivityResult reads both.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Images"), PICK_IMAGES);
        });
        findViewById(R.id.send).setOnClickListener(view -> send());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker and an empty result, so nothing is
        // copied or refreshed in those cases.
        if (requestCode != PICK_IMAGES || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<Uri> uris = new ArrayList<>();
        // ClipData is read first because a multi-select result carries all its uris there; getData
        // is used only when ClipData is absent.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        // The first failing copy ends the loop. Files copied before it stay in images, the
        // remaining uris are dropped, and a toast is shown.
        try {
            for (Uri uri : uris) {
                images.add(copyToCache(uri));
            }
        } catch (IOException e) {
            Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        // Runs after a failure too, so images added before the error still appear in the preview.
        imagePreviewAdapter.notifyDataSetChanged();
    }

    /**
     * The picked image as a file of its own, so that it can be previewed and sent.
     */
    private File copyToCache(Uri uri) throws IOException {
        // The nanoTime-based name keeps several copies from overwriting each other. The ".jpg"
        // suffix is used for every picked type.
        File file = new File(getCacheDir(), "feedback-" + System.nanoTime() + ".jpg");
        // try-with-resources closes both streams even when reading or writing throws, and the
        // IOException still reaches the caller.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1, writing only the bytes actually read.
            // For example, a 20000-byte image is copied as 8192 + 8192 + 3616 bytes.
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
        }
        return file;
    }

    private void send() {
        ServiceInterface serviceInterface = ApiClient.getApiClient().create(ServiceInterface.class);
        Call<Boolean> call;
        // Without images the four fields go through the form overload; with any image, everything
        // goes into one multipart body.
        if (images.isEmpty()) {
            call = serviceInterface.sendMail(text(name), text(email), text(phone), text(message));
        } else {
            call = serviceInterface.sendMail(multipartBody());
        }
        call.enqueue(new Callback<Boolean>() {
            @Override
            public void onResponse(@NonNull Call<Boolean> call, @NonNull Response<Boolean> response) {
                // A null body, as on an error status, does not equal TRUE and is handled as a
                // failure. Only a true reply clears the form.
                if (Boolean.TRUE.equals(response.body())) {
                    Toast.makeText(FeedbackActivity.this, "Thank you for your feedback", Toast.LENGTH_SHORT).show();
                    name.setText("");
                    email.setText("");
                    phone.setText("");
                    message.setText("");
                    images.clear();
                    imagePreviewAdapter.notifyDataSetChanged();
                } else {
                    // A refusal reuses onFailure so that it shows the same toast as a network
                    // error.
                    onFailure(call, new IOException("feedback refused"));
                }
            }

            @Override
            public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t) {
                Toast.makeText(FeedbackActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }

    RequestBody multipartBody() {
        // The text parts come first, then one part per image under the repeated name "images[]",
        // each with its cache file name as the filename.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("name", text(name))
                .addFormDataPart("email", text(email))
                .addFormDataPart("phone_number", text(phone))
                .addFormDataPart("message", text(message));
        for (File image : images) {
            // The file body reads the file when the request is written, so the cache file must
            // still exist when the call runs.
            builder.addFormDataPart("images[]", image.getName(), RequestBody.create(MediaType.parse("image/*"), image));
        }
        return builder.build();
    }

    /**
     * Returns the field text as typed, possibly empty; no trimming or checking is done before
     * sending.
     */
    private static String text(EditText editText) {
        return editText.getText().toString();
    }
}
