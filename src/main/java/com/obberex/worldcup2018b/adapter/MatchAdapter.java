package com.obberex.worldcup2018b.adapter;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obberex.worldcup2018b.R;
import com.obberex.worldcup2018b.database.AppDataRepository;
import com.obberex.worldcup2018b.listener.CompletionCallback;
import com.obberex.worldcup2018b.object.Match;
import com.obberex.worldcup2018b.object.NotificationSettings;
import com.obberex.worldcup2018b.receiver.AlarmReceiver;
import com.obberex.worldcup2018b.util.DateUtils2;
import com.obberex.worldcup2018b.util.TimeFormatter;
import com.obberex.worldcup2018b.widget.TextViewRobotoMedium;
import com.obberex.worldcup2018b.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * Class MatchAdapter represent the adapter of the recycle view
 * show the match schedule and result
 * with the description
 */
public class MatchAdapter extends RecyclerView.Adapter<MatchAdapter.MatchViewHolder> {

    /**
     * Must be set through setOnItemClickListener before any card is tapped, because the holder's click
     * handler calls it without a null check.
     */
    private OnItemClickListener listener;
    private ArrayList<Match> matches = null;
    private Context context;

    private NotificationSettings alarm;
    private AlarmManager alarmManager;
    private PendingIntent pendingIntent;

    /**
     * Reassigned on every bind and read in showAlarmDialog when editing an existing alarm.
     */
    private AppDataRepository alarmDao;
    /**
     * Must be set through setStore before an alarm is saved or removed; both paths call onComplete
     * on it.
     */
    private CompletionCallback store;

    public MatchAdapter(Context context, ArrayList<Match> matches) {
        this.context = context;
        this.matches = matches;
    }


    /**
     * Function showAlarmDialog
     * show the alarm setting dialog
     * @param match
     * @param isEdit
     */
    private void showAlarmDialog(final Match match, boolean isEdit) {
        // Kept in a field because scheduleAlarm and cancelAlarm run later from the Save handler
        // and use this same instance.
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        LayoutInflater factory = LayoutInflater.from(context);
        final View containerView = factory.inflate(R.layout.custom_dialog_set_alarm, null);
        builder.setView(containerView);

        //Init dialog views
        TextViewRobotoMedium customTitle = (TextViewRobotoMedium) containerView.findViewById(R.id.custom_title_match_alarm);
        final CheckBox cbAlarmOnTime = (CheckBox) containerView.findViewById(R.id.cbAlarmOnTime);
        final CheckBox cbAlarm30Min = (CheckBox) containerView.findViewById(R.id.cbAlarm30Min);
        final CheckBox cbAlarm60Min = (CheckBox) containerView.findViewById(R.id.cbAlarm60Min);
        final CheckBox cbAlarm120Min = (CheckBox) containerView.findViewById(R.id.cbAlarm120Min);

        customTitle.setText(DateUtils2.getDayOfWeek(match.getTime()) + ", " + DateUtils2.formatDayAndMonth(match.getTime()) + " " + DateUtils2.formatTime(match.getTime()));

        if (isEdit) {
            // Editing takes the first stored row for the match. Its four flags map to the
            // checkboxes: notify is on time, vibrate is 30 min, sound is 60 min and autoPlay is
            // 120 min.
            alarm = alarmDao.getAlarmsByMatchId(match.getId()).get(0);
            cbAlarmOnTime.setChecked(alarm.getNotify());
            cbAlarm30Min.setChecked(alarm.getVibrate());
            cbAlarm60Min.setChecked(alarm.getSound());
            cbAlarm120Min.setChecked(alarm.getAutoPlay());
        } else {
            String subTitle = match.getTeam1() + " - " + match.getTeam2();
            // A new alarm starts with every flag false, so scheduleAlarmChanges treats every
            // checked box as newly turned on.
            alarm = new NotificationSettings(match.getId(), subTitle, match.getTime(), false, false, false, false);
        }


        // Save button
        builder.setPositiveButton(context.getResources().getString(R.string.save), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The time goes into link and the match id into title. scheduleAlarm and
                // cancelAlarm later parse these two fields back as numbers.
                NotificationSettings newAlarm = new NotificationSettings();
                newAlarm.setLink(match.getTime());
                newAlarm.setTitle(match.getId());
                newAlarm.setSubtitle(match.getTeam1() + " - " + match.getTeam2() + " " + DateUtils2.formatTime(match.getTime()));
                newAlarm.setNotify(cbAlarmOnTime.isChecked());
                newAlarm.setVibrate(cbAlarm30Min.isChecked());
                newAlarm.setSound(cbAlarm60Min.isChecked());
                newAlarm.setAutoPlay(cbAlarm120Min.isChecked());
                // With no box checked, the stored row is deleted rather than saved with four false
                // flags.
                if (!cbAlarmOnTime.isChecked() && !cbAlarm30Min.isChecked() && !cbAlarm60Min.isChecked() && !cbAlarm120Min.isChecked()) {
                    removeAlarm(match.getId());
                } else {
                    saveAlarm(newAlarm);
                }
                // Runs after the database write and compares the flags before and after the edit,
                // so only slots that changed touch the AlarmManager.
                scheduleAlarmChanges(newAlarm, alarm);
            }
        });
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.create().show();
    }


    /**
     * Function saveAlarm
     * save alarm to the database
     * @param newAlarm
     */
    private void saveAlarm(NotificationSettings newAlarm){
        AppDataRepository appDataRepository = new AppDataRepository(context);
        appDataRepository.saveAlarm(newAlarm);
        store.onComplete();
    }

    /**
     * Function scheduleAlarmChanges
     * set the time of the alarm
     * @param newAlarm
     * @param oldAlarm
     */
    private void scheduleAlarmChanges(NotificationSettings newAlarm, NotificationSettings oldAlarm) {

        // Offsets before kickoff in milliseconds: 0, 1,800,000 (30 min), 3,600,000 (60 min) and
        // 7,200,000 (120 min).
        Long zeroOffset = AlarmManager.INTERVAL_FIFTEEN_MINUTES - AlarmManager.INTERVAL_FIFTEEN_MINUTES;
        Long thirtyMinOffset = AlarmManager.INTERVAL_FIFTEEN_MINUTES * 2;
        Long sixtyMinOffset = AlarmManager.INTERVAL_FIFTEEN_MINUTES * 4;
        Long oneTwentyMinOffset = AlarmManager.INTERVAL_FIFTEEN_MINUTES * 8;

        // Cancel or Schedule the alarm
        if(oldAlarm.getNotify()) {if(!newAlarm.getNotify()) {cancelAlarm(1);}}
        else {if(newAlarm.getNotify()) {scheduleAlarm(zeroOffset,1);}}

        if(oldAlarm.getVibrate()) {if(!newAlarm.getVibrate()) {cancelAlarm(2);}}
        else {if(newAlarm.getVibrate()) {scheduleAlarm(thirtyMinOffset,2);}}

        if(oldAlarm.getSound()) {if(!newAlarm.getSound()) {cancelAlarm(3);}}
        else {if(newAlarm.getSound()) {scheduleAlarm(sixtyMinOffset,3);}}

        if(oldAlarm.getAutoPlay()) {if(!newAlarm.getAutoPlay()) {cancelAlarm(4);}}
        else {if(newAlarm.getAutoPlay()) {scheduleAlarm(oneTwentyMinOffset,4);}}
    }

    /**
     * Function scheduleAlarm
     * activate alarms
     * @param offsetTime
     * @param reqCode
     */
    private void scheduleAlarm(Long offsetTime, int reqCode){

        Intent notificationIntent = new Intent(context, AlarmReceiver.class);
        notificationIntent.putExtra("title", alarm.getSubtitle());
        notificationIntent.putExtra("message", DateUtils2.formatTime(alarm.getLink()));

        // The request code is ten times the numeric match id plus the slot, so match id 12 gives
        // codes 121 to 124. cancelAlarm must build the same code for its cancel to find this
        // alarm. The title and time extras come from the alarm field set by the dialog.
        pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(alarm.getTitle()) * 10 + reqCode, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        // Schedule notification
        Long alarmTime = Long.parseLong(alarm.getLink());
        // link holds seconds, so it is multiplied by 1000 to get milliseconds. For example,
        // 1,000,000 s gives 1,000,000,000 ms, and the 30-minute slot fires 1,800,000 ms earlier.
        alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime * 1000 - offsetTime, pendingIntent);

    }

    /**
     * Function removeAlarm
     * delete the alarm of the match with the input id
     * @param matchId
     */
    private void removeAlarm(String matchId) {
        AppDataRepository appDataRepository = new AppDataRepository(context);
        appDataRepository.deleteAlarm(matchId);
        store.onComplete();
    }


    /**
     * Function cancelAlarm
     * turn off the alarm clock
     * @param reqCode
     */
    private void cancelAlarm(int reqCode) {
        // AlarmManager matches PendingIntents by target component and request code, not by extras.
        // So the differing message extra here does not stop the cancel from matching.
        Intent notificationIntent = new Intent(context, AlarmReceiver.class);
        notificationIntent.putExtra("title", alarm.getSubtitle());
        Log.d("ALARM",alarm.getLink());
        notificationIntent.putExtra("message", DateUtils2.formatDayAndMonth(alarm.getLink()));

        pendingIntent = PendingIntent.getBroadcast(context, Integer.parseInt(alarm.getTitle()) * 10 + reqCode, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        alarmManager.cancel(pendingIntent);
    }


    /**
     * Function getItemCount
     * get the number of the item in the collection
     * @return
     */
    @Override
    public int getItemCount() {
        return matches.size();
    }


    @Override
    public MatchViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createMatchViewHolder(viewGroup, i);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onBindViewHolder(MatchViewHolder matchViewHolder, final int position) {
        bindMatchViewHolder(matchViewHolder, position);
    }


    /**
     * Function setOnItemClickListener
     * set the click listener
     * for the interface
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Function bindMatchViewHolder
     * bind the content of the view for the match
     * @param holder
     * @param position
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void bindMatchViewHolder(MatchViewHolder holder, final int position) {

        final Match match = matches.get(position);

        alarmDao = new AppDataRepository(context);

        // Only matches with status "0", or with none, get the bell and "?" scores. Other statuses
        // hide the bell and show the stored scores.
        if (match.getStatus() == null || match.getStatus().trim().equals("0")) {
            boolean isEdit = alarmDao.hasAlarm(match.getId());

            // set bell button
            holder.bellButton.setVisibility(View.VISIBLE);
            holder.bellButton.setAlpha(0.54f);
            if (isEdit) {
                holder.bellButton.setImageResource(R.mipmap.ic_bell_ring_black_24dp);

            } else {
                holder.bellButton.setImageResource(R.mipmap.ic_bell);
            }
            holder.bellButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isEdit is captured when the row is bound, so the dialog's mode reflects the
                    // database at that moment.
                    showAlarmDialog(matches.get(position), isEdit);
                }
            });

            holder.score1Text.setText("?");
            holder.score2Text.setText("?");
        } else {
            holder.bellButton.setVisibility(View.INVISIBLE);

            holder.score1Text.setText(match.getScore1());
            holder.score2Text.setText(match.getScore2());
        }

        //set text color
        if (match.getStatus() != null && match.getStatus().trim().toLowerCase().equals("1")){
            holder.statusText.setTextColor(context.getResources().getColor(R.color.text_color_blue));
        }else{
            holder.statusText.setTextColor(context.getResources().getColor(R.color.secondary_text));
        }

        // Load Flag1
        Glide
                .with(context)
                .load(match.getLinkFlag1())
                .placeholder(R.drawable.flag_noname)
                .into(holder.flag1View);

        // Load Flag2
        Glide
                .with(context)
                .load(match.getLinkFlag2())
                .placeholder(R.drawable.flag_noname)
                .into(holder.flag2View);

        // Status "2" shows a finish label with the date, "1" shows a live label with the minute,
        // and "0" shows the date and time with an empty status. Any other value leaves these views
        // as they were from the previous bind.
        switch (String.valueOf(match.getStatus())) {
            case "2":
                //set text color
                holder.dayText.setTextColor(context.getResources().getColor(R.color.secondary_text));
                //set status match
                holder.statusText.setVisibility(View.VISIBLE);
                //set day text
                holder.dayText.setText(TimeFormatter.format(match.getTime(), "MMM dd, yyyy"));
                String status = "";
                status = context.getString(R.string.status_finish);
                holder.statusText.setText(status);
                break;
            case "1":
                //set text color
                holder.dayText.setTextColor(context.getResources().getColor(R.color.text_color_blue));

                //set minute text
                String currentMinute;
                try {
                    // The parse only tests whether the value is numeric. A numeric minute such as
                    // "67" is shown as "67'", and any other value is shown as it stands, with
                    // "halftime" replaced by the localized string.
                    Integer.parseInt(match.getMinute());
                    String minuteSuffix = "'";
                    currentMinute = match.getMinute() + minuteSuffix;
                } catch (Exception ex) {
                    currentMinute = match.getMinute();
                    ex.printStackTrace();
                    Log.d("MATCH", "Can't parse to minute");
                    //if halftime convert
                    if(currentMinute != null && currentMinute.trim().equalsIgnoreCase("halftime")) {
                        currentMinute = context.getResources().getString(R.string.status_halftime);
                    }
                }

                String status1 = "";
                if(currentMinute!=null){
                    status1 = context.getString(R.string.status_live) + ", "+currentMinute;
                }else{
                    status1 = context.getString(R.string.status_live);
                }
                //hide status text
                holder.statusText.setVisibility(View.INVISIBLE);
                //set day text
                holder.dayText.setText(status1);
                break;
            case "0":
                //set status match
                holder.statusText.setVisibility(View.VISIBLE);
                //set text color
                holder.dayText.setTextColor(context.getResources().getColor(R.color.secondary_text));
                String status2 = "";
                //set day text
                holder.dayText.setText(TimeFormatter.format(match.getTime(), "MMM dd, yyyy HH:mm"));
                holder.statusText.setText(status2);
                break;
            default:
                break;
        }

        //set stadium text
        holder.stadiumText.setText(match.getStadium());

        // A resource id of 0 means there is no localized name, so the raw team name is used.
        if(match.getIdTeam1Name() != 0){
            holder.team1Text.setText(context.getResources().getString(match.getIdTeam1Name()));
        }else {
            holder.team1Text.setText(match.getTeam1());
        }

        if(match.getIdTeam2Name() != 0){
            holder.team2Text.setText(context.getResources().getString(match.getIdTeam2Name()));
        }else {
            holder.team2Text.setText(match.getTeam2());
        }
    }

    /**
     * Function setStore
     * set the callback notified after an alarm is saved or removed
     * @param optionalStore
     */
    public void setStore(CompletionCallback optionalStore) {
        store = optionalStore;
    }


    /**
     * Function createMatchViewHolder
     * create the view
     * for the details
     * @param parent
     * @param viewType
     * @return
     */
    public MatchViewHolder createMatchViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_match_card, parent, false);
        return new MatchViewHolder(v);
    }


    /**
     * Class MatchViewHolder
     * hold the view
     * of the elements
     */
    public class MatchViewHolder extends RecyclerView.ViewHolder {

        private ImageView flag1View, flag2View;
        private TextViewRobotoRegular team1Text, team2Text, statusText, dayText, score1Text, score2Text,
                stadiumText;
        private ImageButton bellButton;

        /**
         * Constructor method
         * @param v
         */
        public MatchViewHolder(final View v) {
            super(v);
            flag1View = (ImageView) v.findViewById(R.id.imgFlag1Match);
            flag2View = (ImageView) v.findViewById(R.id.imgFlag2Match);
            team1Text = (TextViewRobotoRegular) v.findViewById(R.id.txtTeam1Match);
            team2Text = (TextViewRobotoRegular) v.findViewById(R.id.txtTeam2Match);
            statusText = (TextViewRobotoRegular) v.findViewById(R.id.txtStatusMatch);
            dayText = (TextViewRobotoRegular) v.findViewById(R.id.txtDayMatch);
            score1Text = (TextViewRobotoRegular) v.findViewById(R.id.txtScoreTeam1);
            score2Text = (TextViewRobotoRegular) v.findViewById(R.id.txtScoreTeam2);
            stadiumText = (TextViewRobotoRegular) v.findViewById(R.id.txtStadiumMatch);
            bellButton = (ImageButton) v.findViewById(R.id.btnBellMatch);

            //On item click
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the value returned by getAdapterPosition() as pos.
                    listener.onItemClick2(v, getAdapterPosition());
                    Log.d("TAG", "pos: " + getAdapterPosition());
                }
            });
        }
    }

    /**
     * Interface OnItemClickListener
     * handle the click on match card
     */
    public interface OnItemClickListener {
        void onItemClick2(View v, int pos);
    }
}
