/*
 * Shows the signed-in user's stamp card: a grid of box images sized by the configured reset count,
 * a progress bar, and the last stamp date. It also lets the user add a stamp by entering a code.
 * Every server call goes through TimeConsumingTask, which reads the shared WebMethod field to pick
 * one of three handlers. It calls that handler twice: first with "OnProcess" on the background
 * thread to fetch a string into a field, then with any other value on the UI thread to act on it.
 * Handlers chain further calls by setting WebMethod and starting a new task. Loading points then
 * loads the last stamp date, and an accepted stamp reloads the points.
 */
package com.dalneria.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.dalneria.app.R;
import com.dalneria.app.definitions.ConnectionDetector;
import com.dalneria.app.general.GeneralFunction;
import com.dalneria.app.general.GlobalVar;
import com.dalneria.app.general.JSONParser;
import com.dalneria.app.objects.ContactInfo;
import com.dalneria.app.ui.dialogs.AddLoyaltyDialog;
import com.dalneria.app.ui.dialogs.AlertDefaulDialog;
import com.dalneria.app.ui.dialogs.CustomDialog;
import com.dalneria.app.ui.dialogs.ProgressHUD;

import java.util.HashMap;

public class LoyaltyCardActivity extends Activity {

    TableRow tblFirst,tblSecond;
    ConnectionDetector cdObj;
    Context mContext;

    String TAG = "LoyaltyCardActivity";
    /**
     * Read by TimeConsumingTask in both doInBackground and onPostExecute, so it must not change
     * while a task runs. Otherwise the UI half would run a different handler than the one that
     * fetched the data.
     */
    String WebMethod,secureCode;
    String strLoyaltyUserId;
    /**
     * Raw server string that ChangeSticker parses as an int. It starts at "0" so the card shows no
     * stamps until a non-empty points response arrives.
     */
    String TotalPoint = "0";
    /**
     * Carry each response from the background half of a task to its UI half.
     */
    String strDateResponse = "", strResGet = "";

    CustomDialog customDialog;
    AlertDefaulDialog alerDefaulDialog;
    AddLoyaltyDialog loyaltyDialog;
    /**
     * One slot per stamp box, filled by DisplayDynamicViews and indexed by ChangeSticker to swap
     * box images.
     */
    ImageView[] img_items;
    EditText txtSecCode;
    Bundle mBundle;
    RelativeLayout mMainLayout;
    TextView mDiscountText,mLastDateText;
    /**
     * Number of boxes on the card, taken from ContactInfo. It sets the array size, the row layout
     * and the progress step per stamp.
     */
    int LoyaltPointCount = 0;
    SeekBar seekBarPer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;

        String UserId = GlobalVar.getMyStringPref(mContext, "UserID");
        // Without a stored user id, this opens sign-up and closes, never setting the layout. None
        // of the views, dialogs or fields below are created on this path.
        if (GeneralFunction.isEmptyCheck(UserId)) {
            Intent intent2 = new Intent(LoyaltyCardActivity.this, SignUpLoyaltyActivity.class);
            intent2.putExtra("NextActivity", "Loyalty");
            startActivity(intent2);
            finish();

        } else {
            setContentView(R.layout.activity_loyaltycard);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            InitViews();
            // The bar only shows progress; ChangeSticker sets it, so the user cannot drag it.
            seekBarPer.setEnabled(false);
            cdObj = new ConnectionDetector(mContext);
            strLoyaltyUserId = GlobalVar.getMyStringPref(mContext, "UserID");
            customDialog = new CustomDialog(mContext);
            customDialog.setTitle("Example Spa");
            customDialog.setCanceledOnTouchOutside(false);

            alerDefaulDialog = new AlertDefaulDialog(mContext);
            alerDefaulDialog.setTitle("Example Spa");
            alerDefaulDialog.mTitle.setVisibility(View.VISIBLE);
            LoyaltPointCount = ContactInfo.getLoyaltyResetPoints();
            // The array must exist before DisplayDynamicViews fills it.
            img_items = new ImageView[LoyaltPointCount];

            DisplayDynamicViews();
            // The first load runs only when online. Offline, the boxes stay empty and only the
            // connection message is shown.
            if (cdObj.isConnectingToInternet()) {
                WebMethod = "GetLoyaltyPointsDetail";
                TimeConsumingTask t = new TimeConsumingTask();
                t.execute();
            } else {
                GeneralFunction.IntenetConnectionMsg(customDialog);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then the home screen is started in its place.
        super.onBackPressed();
        Intent intent = new Intent(this, HomeTabActivity.class);
        startActivity(intent);
    }

    /**
     * Must run after setContentView, because every lookup here needs the inflated layout.
     */
    public void InitViews(){
        mMainLayout = (RelativeLayout) findViewById(R.id.mainLayout);

        mMainLayout.setBackgroundDrawable(ContactInfo.getBackGroundDrawable());
        tblFirst = (TableRow) findViewById(R.id.tblFirstRow);
        tblSecond = (TableRow) findViewById(R.id.tblSecondRow);
        tblFirst.setVisibility(View.VISIBLE);
        tblSecond.setVisibility(View.VISIBLE);

        mDiscountText = (TextView) findViewById(R.id.discountTextView);
        mDiscountText.setText(ContactInfo.getLoyaltyTitleMessage());

        seekBarPer = (SeekBar) findViewById(R.id.seekBar1);

        mLastDateText = (TextView) findViewById(R.id.lastDateTextView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The focused view is captured before dispatch. The keyboard check then applies only when
        // an EditText held focus when the touch arrived.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int scrcoords[] = new int[2];
            w.getLocationOnScreen(scrcoords);
            // Converts the raw screen position into the focused view's parent coordinates so it
            // can be compared with getLeft/getRight. For example, with the view at screen x 100
            // and left 20, a tap at raw x 90 gives x 10, which is left of 20 and so outside.
            float x = ev.getRawX() + w.getLeft() - scrcoords[0];
            float y = ev.getRawY() + w.getTop() - scrcoords[1];

            // Only a finished tap outside the focused field hides the keyboard. Taps inside it,
            // and moves, leave the keyboard up.
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight()
                    || y < w.getTop() || y > w.getBottom()) ) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }

    /**
     * Splits the boxes over two table rows, putting the first 3, 4 or 5 boxes in the top row
     * depending on the count band. Each box cell has weight 1, so the row weight sum sets how wide
     * each cell is.
     */
    private void DisplayDynamicViews(){
        try {
            if (LoyaltPointCount <= 6) {
                tblFirst.setWeightSum(3.0f);
                // With 5 boxes the second row holds 2 cells, so a sum of 2 makes them fill the
                // row. For example, with 4 boxes the single lower cell takes one third, since the
                // sum stays 3.
                if (LoyaltPointCount == 5) {
                    tblSecond.setWeightSum(2.0f);
                } else {
                    tblSecond.setWeightSum(3.0f);
                }
                // Top row gets indices 0 to 2 and the bottom row gets 3 to 5. Each box is a 50 by
                // 50 image wrapped in a horizontal LinearLayout cell and also stored in img_items.
                for (int i = 0; i < LoyaltPointCount; i++) {
                    if (i < 3) {
                        LinearLayout llview = new LinearLayout(LoyaltyCardActivity.this);
                        ImageView img = new ImageView(LoyaltyCardActivity.this);
                        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        llview.setOrientation(LinearLayout.HORIZONTAL);
                        llview.setLayoutParams(params);
                        llview.setId(i);
                        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(50, 50,1.0f);
                        img_params.gravity = Gravity.CENTER_HORIZONTAL;
                        img.setImageResource(R.drawable.white_box_no);
                        img.setLayoutParams(img_params);
                        img.setId(i);
                        llview.addView(img);
                        tblFirst.addView(llview);
                        img_items[i] = img;
                    }
                    if (i > 2 && i <= 5) {
                        LinearLayout llview = new LinearLayout(LoyaltyCardActivity.this);
                        ImageView img = new ImageView(LoyaltyCardActivity.this);
                        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        llview.setOrientation(LinearLayout.HORIZONTAL);
                        llview.setLayoutParams(params);
                        llview.setId(i);
                        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(50, 50,1.0f);
                        img_params.gravity = Gravity.CENTER_HORIZONTAL;
                        img.setImageResource(R.drawable.white_box_no);
                        img.setLayoutParams(img_params);
                        img.setId(i);
                        llview.addView(img);
                        tblSecond.addView(llview);
                        img_items[i] = img;
                    }
                }
            }
            // Same layout as above with four cells per row: indices 0 to 3 on top, 4 to 7 below,
            // and a bottom sum of 3 when there are 7 boxes.
            if (LoyaltPointCount > 6 && LoyaltPointCount <= 8) {
                tblFirst.setWeightSum(4.0f);
                if (LoyaltPointCount == 7) {
                    tblSecond.setWeightSum(3.0f);
                } else {
                    tblSecond.setWeightSum(4.0f);
                }
                for (int i = 0; i < LoyaltPointCount; i++) {
                    if (i < 4) {
                        LinearLayout llview = new LinearLayout(LoyaltyCardActivity.this);
                        ImageView img = new ImageView(LoyaltyCardActivity.this);
                        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        llview.setOrientation(LinearLayout.HORIZONTAL);
                        llview.setLayoutParams(params);
                        llview.setId(i);
                        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(50, 50,1.0f);
                        img_params.gravity = Gravity.CENTER_HORIZONTAL;
                        img.setImageResource(R.drawable.white_box_no);
                        img.setLayoutParams(img_params);
                        img.setId(i);
                        llview.addView(img);
                        tblFirst.addView(llview);
                        img_items[i] = img;
                    }
                    if (i > 3 && i <= 7) {
                        LinearLayout llview = new LinearLayout(LoyaltyCardActivity.this);
                        ImageView img = new ImageView(LoyaltyCardActivity.this);
                        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        llview.setOrientation(LinearLayout.HORIZONTAL);
                        llview.setLayoutParams(params);
                        llview.setId(i);
                        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(50, 50,1.0f);
                        img_params.gravity = Gravity.CENTER_HORIZONTAL;
                        img.setImageResource(R.drawable.white_box_no);
                        img.setLayoutParams(img_params);
                        img.setId(i);
                        llview.addView(img);
                        tblSecond.addView(llview);
                        img_items[i] = img;
                    }
                }
            }
            // Five cells per row: indices 0 to 4 on top and 5 to 9 below, with a bottom sum of 4
            // when there are 9 boxes.
            if (LoyaltPointCount > 8 && LoyaltPointCount <= 10) {
                tblFirst.setWeightSum(5.0f);
                if (LoyaltPointCount == 9) {
                    tblSecond.setWeightSum(4.0f);
                } else {
                    tblSecond.setWeightSum(5.0f);
                }
                for (int i = 0; i < LoyaltPointCount; i++) {
                    if (i < 5) {
                        LinearLayout llview = new LinearLayout(LoyaltyCardActivity.this);
                        ImageView img = new ImageView(LoyaltyCardActivity.this);
                        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        llview.setOrientation(LinearLayout.HORIZONTAL);
                        llview.setLayoutParams(params);
                        llview.setId(i);
                        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(50, 50,1.0f);
                        img_params.gravity = Gravity.CENTER_HORIZONTAL;
                        img.setImageResource(R.drawable.white_box_no);
                        img.setLayoutParams(img_params);
                        img.setId(i);
                        llview.addView(img);
                        tblFirst.addView(llview);
                        img_items[i] = img;
                    }
                    if (i > 4 && i <= 9) {
                        LinearLayout llview = new LinearLayout(LoyaltyCardActivity.this);
                        ImageView img = new ImageView(LoyaltyCardActivity.this);
                        TableRow.LayoutParams params = new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1f);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        llview.setOrientation(LinearLayout.HORIZONTAL);
                        llview.setLayoutParams(params);
                        llview.setId(i);
                        LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(50, 50,1.0f);
                        img_params.gravity = Gravity.CENTER_HORIZONTAL;
                        img.setImageResource(R.drawable.white_box_no);
                        img.setLayoutParams(img_params);
                        img.setId(i);
                        llview.addView(img);
                        tblSecond.addView(llview);
                        img_items[i] = img;
                    }
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Click handler for the stamp button; it takes a View so a layout can bind it by name.
     */
    public void StampPopClick(View view){
        SecretCodeWindow();
    }

    public void SecretCodeWindow(){
        // A new dialog is built on each click, and the listeners below refer to this instance
        // through the field.
        loyaltyDialog = new AddLoyaltyDialog(mContext);
        loyaltyDialog.show();
        loyaltyDialog.setCanceledOnTouchOutside(false);

        loyaltyDialog.stampButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    WebMethod = "AddLoyaltyPoints";
                    // The code is read before the dialog is dismissed, and it is stored in a field
                    // that AddLoyaltyPoints sends from the background thread.
                    secureCode = loyaltyDialog.getSecureCode();
                    TimeConsumingTask t = new TimeConsumingTask();
                    t.execute();
                }catch (Exception e){
                }
                loyaltyDialog.dismiss();
            }
        });

        loyaltyDialog.canelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loyaltyDialog.dismiss();
            }});
    }


    /**
     * Background half: stores the points response in strResGet. UI half: copies a non-empty
     * response into TotalPoint, redraws the boxes and then starts the last-stamp-date call.
     */
    public void GetLoyaltyPointsDetail(String AsyncMethodType){

        JSONParser jWeb = new JSONParser();
        HashMap<String,String> parameters = new HashMap<String, String>();
        parameters.put("ClientId", "YOUR_CLIENT_ID");
        parameters.put("TokenId", GlobalVar.getTokenId());
        parameters.put("UserId", strLoyaltyUserId);

        try{
            if(AsyncMethodType.equals("OnProcess")){
                strResGet = jWeb.getStringObject("GetLoyaltiPoints", "http://tempuri.org/GetLoyaltiPoints", parameters);
            }else {
                Log.i(TAG, "GetLoyaltiPoints:-" + strResGet);
                // An empty response keeps the previous TotalPoint, which is the "0" default or the
                // last AddLoyaltyPoints response, and ChangeSticker then parses that value.
                if (!TextUtils.isEmpty(strResGet)) {
                    TotalPoint = strResGet;
                }
                // If TotalPoint is not a number, parseInt throws here. The catch then shows the
                // connection message and the date call below is never started.
                ChangeSticker();
                WebMethod = "GetLastStampDate";
                TimeConsumingTask t = new TimeConsumingTask();
                t.execute();
            }

        }catch (Exception e){
            GeneralFunction.IntenetConnectionMsg(customDialog);
        }
    }

    /**
     * Background half fetches the date string. UI half writes it after the label, or writes the
     * bare label when the response is empty or equals the fixed date string tested below.
     */
    public void GetLastStampDateCall(String AsyncMethodType){

        JSONParser jWeb = new JSONParser();
        HashMap<String,String> parameters = new HashMap<String, String>();
        parameters.put("ClientId", "YOUR_CLIENT_ID");
        parameters.put("TokenId", GlobalVar.getTokenId());
        parameters.put("UserId", strLoyaltyUserId);
        try{
            if(AsyncMethodType.equals("OnProcess")){
                strDateResponse = jWeb.getStringObject("GetLastStampDate","http://tempuri.org/GetLastStampDate",parameters);
            }else {
                if(!GeneralFunction.isEmptyCheck(strDateResponse)&& !strDateResponse.equals("01/01/1900")){
                    mLastDateText.setText("Last Stamp Date:-"+strDateResponse);
                }else{
                    mLastDateText.setText("Last Stamp Date:-");
                }
            }

        }catch (Exception e){

        }
    }

    /**
     * Marks the first TotalPoint boxes as stamped and the rest as empty. It moves the bar by a
     * whole-number step of 100 divided by the box count. For example, with 8 boxes and 3 points
     * the step is 12, boxes 0 to 2 are marked, and the bar goes to 36.
     */
    public void ChangeSticker() {
        int newTotal = Integer.parseInt(TotalPoint);
        int progress = 0;
        if (newTotal > 0) {
            // Integer division, so a full card can land short of 100. For example, with 6 boxes
            // the step is 16 and a full card gives 96.
            progress = 100 / LoyaltPointCount;
        }
        for(int i = 0;i<LoyaltPointCount;i++){
            // The bar is set once for each marked box, always to the same value. When the total is
            // 0 every box resets and the bar goes to 0.
            if (newTotal > 0 && newTotal > i) {
                img_items[i].setImageResource(R.drawable.white_box_yes);
                seekBarPer.setProgress(progress * newTotal);
            }else if (newTotal == 0) {
                img_items[i].setImageResource(R.drawable.white_box_no);
                seekBarPer.setProgress(0);

            }else{
                img_items[i].setImageResource(R.drawable.white_box_no);
            }
        }
    }

    /**
     * Sends the entered code with an amount of 1, so each accepted submission requests one stamp.
     */
    public void AddLoyaltyPoints(String AsyncMethodType){

        JSONParser jWeb = new JSONParser();
        HashMap<String,String> parameters = new HashMap<String, String>();
        parameters.put("ClientId", "YOUR_CLIENT_ID");
        parameters.put("Password", secureCode);
        parameters.put("TokenId", GlobalVar.getTokenId());
        parameters.put("Amount","1");
        parameters.put("UserId", strLoyaltyUserId);
        try{

            if(AsyncMethodType.equals("OnProcess")){
                // The whole response replaces TotalPoint, so until the reload below finishes,
                // TotalPoint holds the add response rather than a count.
                TotalPoint = jWeb.getStringObject("AddLoyaltyPointsByUser","http://tempuri.org/AddLoyaltyPointsByUser",parameters);
            }else {

                // Only this exact server string counts as a wrong code. Any other response,
                // including an empty one, starts a points reload, which redraws the card.
                if(!TotalPoint.equals("Passcode does not matched")) {
                    WebMethod = "GetLoyaltyPointsDetail";
                    TimeConsumingTask t = new TimeConsumingTask();
                    t.execute();
                }else{
                    GeneralFunction.DisplayMessage(customDialog,"Your Password is wrong");
                }
            }

        }catch (Exception e){

        }
    }

    /**
     * Runs whichever handler WebMethod names, with a progress HUD shown for the whole task. This
     * activity is passed as the HUD's cancel listener.
     */
    public class TimeConsumingTask extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {

        ProgressHUD mProgressHUD;

        @Override
        protected void onPreExecute() {

            mProgressHUD = ProgressHUD.show(LoyaltyCardActivity.this, "Connecting", true, true, this);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                publishProgress("Connecting");
                Thread.sleep(500);
                publishProgress("Loading...");
                // Any value other than these two names, such as "GetLastStampDate", falls through
                // to the date call.
                if (WebMethod.equals("AddLoyaltyPoints")) {
                    AddLoyaltyPoints("OnProcess");
                } else if (WebMethod.equals("GetLoyaltyPointsDetail")) {
                    GetLoyaltyPointsDetail("OnProcess");
                } else {
                    GetLastStampDateCall("OnProcess");
                }
                Thread.sleep(500);
                publishProgress("Done");
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            // Each progress update also makes the HUD non-cancelable, so the user cannot cancel it
            // while the call is running.
            mProgressHUD.setMessage(values[0]);
            mProgressHUD.setCancelable(false);
            mProgressHUD.setCanceledOnTouchOutside(false);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            // Cancel is re-enabled only after the background work is done, just before the UI half
            // runs.
            mProgressHUD.setCancelable(true);
            mProgressHUD.setCanceledOnTouchOutside(true);

            if (WebMethod.equals("AddLoyaltyPoints")) {
                AddLoyaltyPoints("OnPost");
            } else if (WebMethod.equals("GetLoyaltyPointsDetail")) {
                GetLoyaltyPointsDetail("OnPost");
            } else {
                GetLastStampDateCall("OnPost");
            }
            // The HUD is dismissed after the handler has run. A chained task started inside the
            // handler will already have shown its own HUD by then.
            mProgressHUD.dismiss();
            super.onPostExecute(result);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // A cancelled AsyncTask skips onPostExecute, so the UI half of the handler and any
            // chained call do not run.
            this.cancel(true);
            mProgressHUD.dismiss();
        }
    }
}
