/*
 * Shows the locally cached downloads in a paged list, joined with details fetched from a remote
 * API, and lets the user copy or delete selected items. loadNextPage slices the scan result in
 * allDownloads 20 at a time and sends each page's ids to fetchItems. On a non-empty reply it
 * appends the reply to remoteItems and the page to downloadItems. Refresh, retry, a storage
 * permission grant and becoming visible each rescan and restart from page 1. Copy opens a folder
 * picker, checks free space when the result returns and hands the selected positions to a CopyTask
 * thread.
 */
package app.downloads;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.system.Os;
import android.system.StructStatVfs;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rallafen.app.MyApplication;
import com.rallafen.app.R;
import com.rallafen.app.classess.CacheScanner;
import com.rallafen.app.classess.DownloadHelper;
import com.rallafen.app.classess.MediaScanNotifier;
import com.rallafen.app.classess.StorageHelper;
import com.rallafen.app.classess.UiHelper;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

import app.adapter.DownloadAdapter;

import api.ApiClient;
import api.ApiService;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.DownloadItem;
import model.RemoteItem;

import androidx.documentfile.provider.DocumentFile;

import callback.HolderCallback;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import toast.ToastMaker;

public class DownloadsFragment extends Fragment {

    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout loadingLayout;
    private LinearLayout errorLayout;
    private Button retryButton;
    private ImageView emptyImage;
    private RecyclerView recyclerView;
    private RelativeLayout loadMoreLayout;
    private View rootView;
    /**
     * Items shown so far, growing one page at a time. CopyTask, onActivityResult and the delete
     * handler look items up here by selected adapter position.
     */
    List<DownloadItem> downloadItems = new ArrayList<>();
    /**
     * Remote details for the loaded pages, appended in reply order whenever a page is appended to
     * downloadItems.
     */
    private List<RemoteItem> remoteItems = new ArrayList<>();

    /**
     * Next page to load, counted from 1. It is reset to 1 on every rescan and advanced only after
     * a non-empty successful reply.
     */
    private Integer pageNumber = 1;
    private GridLayoutManager layoutManager;
    /**
     * Scroll state that onScrolled reads to tell when the end of the list is reached.
     */
    private int firstVisibleItem, visibleItemCount, totalItemCount;
    /**
     * Stops scrolling from starting a second page request. It is cleared when a scroll-triggered
     * load starts and set again only when a reply adds items.
     */
    private boolean canLoadMore = true;
    DownloadAdapter adapter;
    /**
     * Full scan result from CacheScanner, loaded into downloadItems one page at a time.
     */
    List<DownloadItem> allDownloads = new ArrayList<>();

    private View toolbox;
    private View copyButton;
    private View deleteButton;
    /**
     * Read from preferences each time the tab becomes visible and set when the hint is dismissed.
     * While it is true, showHint does nothing.
     */
    private boolean hintShown = false;
    private SharedPreferences preferences;
    /**
     * Wires the toolbox buttons. Copy opens a folder picker whose result comes back in
     * onActivityResult, and delete asks for confirmation first.
     */
    private void setClickListeners() {
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =null;
                // From API 29 the picker comes from the primary volume, so its start folder can be
                // set. Older versions get a plain tree picker with no start folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    StorageManager sm = (StorageManager) getContext().getSystemService(Context.STORAGE_SERVICE);
                    StorageVolume volume = sm.getPrimaryStorageVolume();
                    intent = volume.createOpenDocumentTreeIntent();
                    String startDir = "Movie";

                    // The volume intent carries an initial root URI. As a document URI, with an
                    // encoded colon plus the folder name appended, it points the picker at that
                    // subfolder inside it.
                    Uri uri = intent.getParcelableExtra(DocumentsContract.EXTRA_INITIAL_URI);

                    // For example, an initial URI ending in /root/X becomes one ending in
                    // /document/X%3AMovie.
                    String scheme = uri.toString().replace("/root/", "/document/");
                    scheme += "%3A" + startDir;
                    uri = Uri.parse(scheme);
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, uri);
                }else{
                    intent= new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                }
                // onActivityResult checks for this request code to know the result comes from this
                // picker.
                startActivityForResult(intent, 619);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            // Runs when the dialog's positive button is pressed. It first deletes each selected
            // item's files and then removes the selected rows from the adapter.
            private void confirmDelete(DialogInterface dialogInterface, int which) {
                for (int position : adapter.selectedPositions) {
                    RemoteItem remoteItem =  remoteItems.get(position);
                    DownloadItem item=  downloadItems.get(position);
                    File path = new File(item.path);
                    if (path.exists()) {
                        // Each download has a folder of its own, so clearDownloads gets that
                        // folder.
                        String pathsub= path.getParent();
                        StorageHelper.clearDownloads(pathsub);

                        // Broadcasts a media scan request for the deleted file's path.
                        Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent2.setData(Uri.fromFile(path));
                        MyApplication.getInstance().sendBroadcast(intent2);

                        new MediaScanNotifier(MyApplication.getInstance(), path);

                        // Passes the file's own folder and then its next two parents to
                        // deleteEmptyDirs, innermost first.
                        StorageHelper.deleteEmptyDirs(path.getParentFile());
                        StorageHelper.deleteEmptyDirs(path.getParentFile().getParentFile());
                        StorageHelper.deleteEmptyDirs(path.getParentFile().getParentFile().getParentFile());
                    }
                }
               // Removing rows in descending order keeps each remaining position valid, because
               // removing a lower index first would shift every row after it. For example, with
               // positions 2 and 5, removing 2 first would move row 5 to index 4.
               Collections.sort(adapter.selectedPositions, Collections.reverseOrder());

                // Convert to array for iteration
                Integer[] positionsArray = adapter.selectedPositions.toArray(new Integer[0]);

                // Iterate through the array
                for (int position : positionsArray) {
                    // Process each position
                    adapter.removeItem(position);
                }
                // The selection is cleared only after the rows are gone, since the loops above
                // read it.
                adapter.notifyDataSetChanged();
                adapter.clearSelection();
            }

            @Override
            public void onClick(View view) {
                // Confirmation dialog. Only the positive button deletes; the negative button just
                // closes it.
                AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                        .setMessage("مطمئن هستید ؟")
                        .setPositiveButton("بله", (dialog, which) -> confirmDelete(dialog, which))
                        .setNegativeButton("خیر", null)
                        .create();
                // The dialog's buttons can be fetched only once it is shown, so their focusable
                // state and background are set here.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        Button yes = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        yes.setFocusable(true);
                        yes.setBackgroundResource(R.drawable.poster_focusable);
                        Button no=  alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        no.setBackgroundResource(R.drawable.poster_focusable);
                        no.setFocusable(true);


                    }
                });

                alertDialog.show();
            }
        });
    }

    /**
     * Looks the views up inside rootView, so onCreateView must inflate it first.
     */
    private void bindViews() {
        swipeRefresh = rootView.findViewById(R.id.swipe_refresh_layout_downloads_fragment);
        loadingLayout = rootView.findViewById(R.id.linear_layout_load_downloads_fragment);
        emptyImage = rootView.findViewById(R.id.image_view_empty_list);
        recyclerView = rootView.findViewById(R.id.recycler_view_downloads_fragment);
        loadMoreLayout = rootView.findViewById(R.id.relative_layout_load_more_fragment);
        layoutManager = new GridLayoutManager(getActivity().getApplicationContext(), 1, RecyclerView.VERTICAL, false);
        errorLayout = rootView.findViewById(R.id.linear_layout_page_error_downloads_fragment);
        retryButton = rootView.findViewById(R.id.button_try_again);
        toolbox = rootView.findViewById(R.id.toolbox);
        // The adapter calls back with a row holder, so the hint can point at that row's image.
        adapter= new DownloadAdapter(downloadItems, remoteItems, getActivity() , toolbox,  holder -> showHint(holder));

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);


        recyclerView.setLayoutManager(layoutManager);
       copyButton = toolbox.findViewById(R.id.copy);
       deleteButton = toolbox.findViewById(R.id.delete);
    }

    /**
     * Loads one page of 20 local downloads and fetches their remote details. Below API 29 it first
     * needs storage read permission, and after a grant onRequestPermissionsResult rescans the
     * folder and calls this again.
     */
    private void loadNextPage() {
        // Below API 29, a missing read permission triggers a request with code 0 and the load
        // stops here. onRequestPermissionsResult resumes it after a grant.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                return;
            }
        }
        if (pageNumber == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
        }
        swipeRefresh.setRefreshing(false);


        // Paginate all downloads into pages
        List<DownloadItem> pages = UiHelper.paginate(allDownloads, pageNumber, 20);

        // Check if the current page is empty
        if (pages.size() == 0 && pageNumber != 1) {
            // If the current page is not the first page and it's empty, ignore it and don't request the API
            loadMoreLayout.setVisibility(View.GONE);
            return;
        }
        Log.e("TAG", String.valueOf(pages.size()));
        // An empty first page means no downloads were found, so the empty image is shown and the
        // API is not called.
        boolean hasItems = (pages.size() != 0);
        if (!hasItems && pageNumber == 1) {
            loadingLayout.setVisibility(View.GONE);
            loadMoreLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
            return;
        }

        if (pageNumber == 1) loadingLayout.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        emptyImage.setVisibility(View.GONE);

        ApiService apiService = ApiClient.getClient().create(ApiService.class);
        List<String> ids = new ArrayList<>();
        // Each item adds four strings in a fixed order: parent id, primary id, secondary id and
        // file name. A full page of 20 therefore sends 80 values.
        for (int i = 0; i < pages.size(); i++) {
            ids.add(String.valueOf(pages.get(i).parentId));
            ids.add(String.valueOf(pages.get(i).getInfo().primaryId));
            ids.add(String.valueOf(pages.get(i).getInfo().secondaryId));
            ids.add(pages.get(i).getFileName());
        }

        // Refresh, retry and becoming visible rescan into a new list and load again, so an answer
        // to a request made for an earlier scan is dropped.
        final List<DownloadItem> scan = allDownloads;
        apiService.fetchItems(ids).enqueue(new Callback<List<RemoteItem>>() {
            @Override
            public void onResponse(Call<List<RemoteItem>> call, Response<List<RemoteItem>> response) {
                // The comparison is by identity. Each rescan assigns a new list to allDownloads,
                // so only the request made for the current list gets through.
                if (scan != allDownloads) return;
                if (response.isSuccessful()) {
                    // Only a non-empty reply appends the page and advances pageNumber. Otherwise
                    // pageNumber stays, and a later load asks for the same page.
                    if (response.body().size() > 0) {
                            errorLayout.setVisibility(View.GONE);
                            remoteItems.addAll(response.body());
                            // The local page is added here together with its remote details, so
                            // its rows appear only after the reply arrives.
                            downloadItems.addAll(pages);
                            adapter.notifyDataSetChanged();
                            pageNumber++;
                            canLoadMore = true;
                    } else {
                        // An empty result on the first page shows the empty view
                        if (pageNumber == 1) {
                            errorLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                            emptyImage.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Handle unsuccessful response
                    errorLayout.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.GONE);
                }

                // Clears every loading indicator, whatever the reply was.
                swipeRefresh.setRefreshing(false);
                loadMoreLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<RemoteItem>> call, Throwable t) {
                // A failure for an earlier scan is dropped just like a stale reply. A current
                // failure shows the error layout, whose retry button rescans and reloads.
                if (scan != allDownloads) return;
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                loadMoreLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Shows a tap target on the given row's image, unless hintShown is already set.
     */
    private void showHint(DownloadAdapter.DownloadViewHolder holder) {
        if(hintShown)return;

        TapTargetView.showFor(
                getActivity(),
                UiHelper.styleTapTarget(
                        TapTarget.forView(
                                holder.imageView,
                                "مدیریت دانلود ها",
                                "برای کپی یا حذف فایل های دانلودی، انگشت خود را روی آیتم نگه دارید"
                        )
                ).icon(getResources().getDrawable(R.drawable.swipe_hold)),
                new TapTargetView.Listener() {
                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                        // Tapping outside the circle dismisses the hint as well.
                        view.dismiss(true);
                    }

                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        super.onTargetDismissed(view, userInitiated);

                        // Save hint status in SharedPreferences
                        SharedPreferences.Editor editor = preferences.edit();
                        // Stored so that setUserVisibleHint reads it back on later visits and the
                        // hint is not shown again.
                        editor.putBoolean("hint_filemanager", true);
                        editor.apply();

                        hintShown = true;
                    }
                }
        );

    }
    /**
     * Sets up pull-to-refresh, retry and scroll-to-end loading. Each of them ends in loadNextPage.
     */
    private void initAction() {
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rescans into a new list. This also makes loadNextPage ignore any reply still in
                // flight for the old list.
                CacheScanner items = new CacheScanner();
                allDownloads = items.getAllDownloads();

                // Reset the page number and clear existing data
                remoteItems.clear();
                downloadItems.clear();
                // Clears the selection, because the positions it holds refer to the rows being
                // cleared.
                adapter.clearSelection();
                pageNumber = 1;
                // Load the first page again
                loadNextPage();

                // Stop the refresh indicator
                swipeRefresh.setRefreshing(false);
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After an error, rescans and reloads from page 1, as refresh does.
                CacheScanner items = new CacheScanner();
                allDownloads =items.getAllDownloads();

                // Reset the page number and clear existing data
                remoteItems.clear();
                downloadItems.clear();
                pageNumber = 1;

                // Load the first page again
                loadNextPage();
            }
        });


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // We only care about scrolling down, so we check if dy > 0
                if (dy > 0) {
                    // For example, with the first visible row at 15, 5 rows visible and 20 items,
                    // 15 + 5 reaches 20 and the next page loads. canLoadMore is cleared first so
                    // that further scroll events don't start another request.
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    // Check if we've reached the end of the list
                    if (canLoadMore && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                        canLoadMore = false;
                        loadNextPage();
                    }
                }
            }
        });
    }
    /**
     * Copies one file into a new document in the picked tree and reports progress through
     * listener. It runs on CopyTask's background thread and blocks until the file is done or the
     * copy fails.
     */
    public void copyFileWithProgress( File sourceFile, Uri targetDirUri, HolderCallback<int[]> listener){

        //Parse sourcePath
        Uri sourceUri = Uri.parse(sourceFile.getAbsolutePath());
        // The absolute path is parsed as a URI only to take its last segment as the new document's
        // name and to get its MIME type.
        String sourceFileName = sourceUri.getLastPathSegment();
        String sourceMime = DownloadHelper.getMimeType(sourceUri);

        //Create destination
        DocumentFile destTarget = DocumentFile.fromTreeUri(getContext(), targetDirUri);
        // The destination document is created in the picked tree, named after the source file.
        destTarget = destTarget.createFile(sourceMime, sourceFileName);

        // Each transferTo call moves at most 4 MiB (4,194,304 bytes), so progress is reported
        // about once per chunk.
        int chunkSize = 4 * 1024 * 1024;
        FileChannel sourceChannel;
        FileChannel destChannel;
        //Create needed streams, closed at the end whether or not the copy succeeds
        try (ParcelFileDescriptor dstDescriptor = MyApplication.getInstance().getContentResolver().openFileDescriptor(destTarget.getUri(), "w");
             FileOutputStream outStream =  new FileOutputStream(dstDescriptor.getFileDescriptor());
             FileInputStream inputStream = new FileInputStream(sourceFile)) {
            long fileSize = sourceFile.length();

            long startTime=0;
            float currendDownload = 0;
            double averageSpeed=0;
            //Start copying
            startTime = System.currentTimeMillis();
             sourceChannel = inputStream.getChannel();
             destChannel = outStream.getChannel();
            long totalBytesRead = 0;
            // Loops until the length read before the copy has been transferred. The source
            // position is passed on every call, so the input channel's own position is not used.
            while (totalBytesRead < fileSize) {
                long bytesRead =sourceChannel.transferTo(totalBytesRead, chunkSize, destChannel);
                totalBytesRead += bytesRead;

                long currentTime = System.currentTimeMillis();
                long elapsedTime = currentTime - startTime;
               currendDownload+=bytesRead;
                double remainingTimeInSeconds;
                //speed of the last chunk, averaged with the previous value
                if (elapsedTime > 0) {
                    // Speed of this chunk alone. For example, 4,194,304 bytes in 500 ms gives
                    // 8,388,608 bytes per second.
                    double bytesPerSecond =  1000.0 / elapsedTime * bytesRead;
                    // The first measured chunk seeds the average, and averaging it with itself on
                    // the next line leaves it unchanged.
                    if(averageSpeed==0){
                        averageSpeed=bytesPerSecond;
                    }
                    // Each later chunk halves the weight of all older ones. For example, 8 MB/s
                    // followed by 4 MB/s averages to 6 MB/s.
                    averageSpeed = (averageSpeed+bytesPerSecond)/2.0;
                    if (averageSpeed > 0) {
                        // Calculate remaining time in seconds
                        remainingTimeInSeconds = (fileSize - currendDownload) / averageSpeed;
                    } else {
                        remainingTimeInSeconds = 0;
                    }
                } else {
                    remainingTimeInSeconds = 0;
                }
                // Percent of bytes copied so far: 6 MiB of 24 MiB gives 25. Speed is then sent in
                // KB/s, for example 8,388,608 becomes 8192, and time is sent in whole seconds, as
                // ProgressUpdateRunnable expects.
                int percentage = (int) (currendDownload / fileSize * 100.0F);
                // Values: percent, speed in KB/s, remaining seconds
                listener.accept(new int[]{percentage, (int) averageSpeed / 1024, (int) remainingTimeInSeconds});
                // The next chunk's elapsed time is measured from the end of this chunk, not from
                // the start of the copy.
                startTime = currentTime;
            }
            // A final 100 with zero speed and zero time, so the dialog shows the file as complete
            // and the time as dashes.
            listener.accept(new int[]{100, 0, 0});
        } catch (Exception e) {
            // Any exception inside the try ends this file's copy with a stack trace and no final
            // 100 report. CopyTask then moves on to the next file.
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the folder picked through the copy button. It checks free space, then starts a
        // CopyTask on a new thread behind a progress dialog.
        if (requestCode == 619) {
            if (resultCode == Activity.RESULT_OK) {
                 Uri treeUri = data.getData();
                 String path = treeUri.getPath();
                 // Get the tree document ID
                String treeDocumentId = DocumentsContract.getTreeDocumentId(treeUri);

                // Construct the URI to the directory based on the tree document ID
                Uri directoryUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, treeDocumentId);
                long sizeBytes=0;
                // fstatvfs on the directory's descriptor gives free space as available blocks
                // times block size. For example, 1,000 blocks of 4,096 bytes is 4,096,000 bytes.
                try (ParcelFileDescriptor pfd = getContext().getContentResolver().openFileDescriptor(directoryUri, "r")) {
                    FileDescriptor fd = pfd.getFileDescriptor();
                    StructStatVfs stats = Os.fstatvfs(fd);
                    sizeBytes = stats.f_bavail * stats.f_bsize; // Free space in bytes
                } catch (Exception e) {
                    // Free space stays 0 when it can't be read
                }
                // Free space also stays 0 when it could not be read, and the copy stops with a
                // message.
                if(sizeBytes==0){
                    ToastMaker.makeText(getContext(), "خطا در محاسبه فظای قابل استفاده", Toast.LENGTH_SHORT).show();
                    return;
                }

                long needed=0;

                // Sum the sizes of the selected downloads
                for (int position : adapter.selectedPositions) {
                    // Sizes are whole MB from getSize. The sum is then converted to bytes: for
                    // example, 3 MB is 3,145,728 bytes.
                    needed+= downloadItems.get(position).getSize();
                }
                // Copying stops only when the selected total is larger than the free space; an
                // equal size still passes.
                if((needed*1024*1024) > sizeBytes){
                    ToastMaker.makeText(getContext(), "فضای کافی وجود ندارد", Toast.LENGTH_SHORT).show();
                    return;
                }

                final View dialogView = getLayoutInflater().inflate(R.layout.copy_progress,null);
                // Not cancelable, so the dialog stays open until CopyTask dismisses it after the
                // last file.
                AlertDialog progressDialog = new AlertDialog.Builder(getContext(), R.style.AlertDialogCustom)
                            .setCancelable(false)
                            .setView(dialogView)
                            .create();

                    progressDialog.show();
                    ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);
                    TextView progressText = dialogView.findViewById(R.id.progress_TextView);
                    TextView fileNameText = dialogView.findViewById(R.id.FileName);
                    TextView queueText = dialogView.findViewById(R.id.Queue);
                    TextView Speedtext = dialogView.findViewById(R.id.Speed);
                    TextView remaining = dialogView.findViewById(R.id.Time);

                // Created on the main thread, so runnables posted from the copy thread run there
                // and can change the views.
                Handler handler = new Handler();
                // The picked tree URI, not directoryUri, is passed on, because
                // copyFileWithProgress opens it with DocumentFile.fromTreeUri.
                new Thread(new CopyTask(this, handler, progressBar, progressText, fileNameText, queueText, treeUri, Speedtext, remaining, progressDialog)).start();

            }
        }
    }

    public DownloadsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_downloads, container, false);
        // preferences must be set before setUserVisibleHint reads the hint flag.
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

        // bindViews must come first, since initAction and setClickListeners use the views and the
        // adapter it sets.
        bindViews();
        initAction();
        setClickListeners();
        // A page shown before its view existed loads now.
        if (getUserVisibleHint()) setUserVisibleHint(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 0 is the storage read request made in loadNextPage. A denial leaves the list as
            // it was.
            case 0:
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The scan made before the grant could not list the folder
                    allDownloads = new CacheScanner().getAllDownloads();
                    loadNextPage();
                }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Each time the tab becomes visible, it rescans the downloads, reloads from page 1 and reads
     * whether the hint was already shown. Before the view exists, onCreateView does it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        CacheScanner items  = new CacheScanner();
        // Before onCreateView, rootView is null and nothing loads. onCreateView calls this again
        // once the views exist.
        if (isVisibleToUser && rootView != null) {
            allDownloads =items.getAllDownloads();
            // Reset the page number and clear existing data
            remoteItems.clear();
            downloadItems.clear();
            hintShown = preferences.getBoolean("hint_filemanager", false);

            pageNumber = 1;
            loadNextPage();
        }
    }
}
