/*
 * Drives a home-screen RecyclerView made of one weather header, a grid of service tiles and two
 * summary cards for the user's vehicle and driving licence. The owner pushes data in through the
 * setters (services, weather, vehicle and licence records, clearing-cycle days), and
 * onBindViewHolder reads those fields plus the logged-in user held in CXYApplication;
 * setCarRecodes precomputes the vehicle totals the card shows. Tile taps start activities from the
 * prebuilt intents list, except the third tile, which shows a progress dialog, initialises the
 * customer-service SDK on a background thread when CXYApplication.isKFSDK is false, then fetches
 * peers to open a chat or a peer picker. Card taps open record details, the add screens or an
 * error toast.
 */
package com.dortelio.mobile.cxy.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.m7.imkfsdk.chat.PeerDialog;
import com.moor.imkf.GetPeersListener;
import com.moor.imkf.IMChatManager;
import com.moor.imkf.InitListener;
import com.moor.imkf.model.entity.Peer;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.bean.AppServices;
import com.dortelio.mobile.cxy.bean.CarRecode;
import com.dortelio.mobile.cxy.bean.DrivingLicense;
import com.dortelio.mobile.cxy.bean.DrivingLicenseWfRecode;
import com.dortelio.mobile.cxy.bean.UUserVehicleInfo;
import com.dortelio.mobile.cxy.bean.Weather;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.utils.StringUtils;
import com.dortelio.mobile.cxy.view.ConsultingActivity;
import com.dortelio.mobile.cxy.view.ETCActivity;
import com.dortelio.mobile.cxy.view.InformationActivity;
import com.dortelio.mobile.cxy.view.LimitedActivity;
import com.dortelio.mobile.cxy.view.MasterCarActivity;
import com.dortelio.mobile.cxy.view.MasterDrivingActivity;
import com.dortelio.mobile.cxy.view.MyCarActivity;
import com.dortelio.mobile.cxy.view.MyJSZActivity;
import com.dortelio.mobile.cxy.view.PayPenaltyActivity;
import com.dortelio.mobile.cxy.view.StudyReduceQRJSZActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MasterAdapter extends BaseMultipleItemAdapter implements Content {

    /**
     * Used for toasts, dialogs and starting activities; getPeers casts it to Activity, so it must
     * be an Activity when the chat tile is used.
     */
    private Context context;
    private List<AppServices> appServicesList;

    /**
     * Parallel to icons: slot n holds the service key for content item n, i.e. adapter position n
     * + 1 because of the single header.
     */
    private String[] mTitles;
    private int[] icons;

    private List<UUserVehicleInfo> userVehicleInfo;
    private List<CarRecode> carRecodes;
    /**
     * Vehicle totals from setCarRecodes as {record count, points, fine}; stays null until a
     * non-null list is given, and is passed to MasterCarActivity as "points".
     */
    private int[] carRecodesValue;

    private DrivingLicense drivingLicense;
    private List<DrivingLicenseWfRecode> recodes;

    private Weather weather;

    private List<Intent> intents;
    /**
     * When false, tapping the first tile (position 1) shows a not-available toast instead of
     * opening its activity.
     */
    public boolean hasJF = false;
    private String licenseName = "";
    /**
     * Text shown in the fine slot of the licence card, under the clearing-cycle label; defaults to
     * "0".
     */
    private String day = "0";
    public String jszNotDeal = "--";
    public String jszPoint = "--";
    public String jszCircle = "--";

    /**
     * Sets up one header and two bottom cards around the content tiles, so the adapter positions
     * are 0 for the header, 1..count for the tiles and count + 1 and count + 2 for the vehicle and
     * licence cards.
     */
    public MasterAdapter(Context context, List<AppServices> appServicesList) {
        super(context);
        this.context = context;
        this.appServicesList = appServicesList;
        progDialog = new ProgressDialog(context);
        initIcon(appServicesList);
        mHeaderCount = 1;
        mBottomCount = 2;
        // Order matters: HOME_SERVICE_type maps a tile key to an index in this list, and the chat
        // path reads index 2 (ConsultingActivity) directly.
        intents = new ArrayList<>();
        intents.add(new Intent(context, PayPenaltyActivity.class));
        intents.add(new Intent(context, InformationActivity.class));
        intents.add(new Intent(context, ConsultingActivity.class));
        intents.add(new Intent(context, ETCActivity.class));
        intents.add(new Intent(context, StudyReduceQRJSZActivity.class));
        intents.add(new Intent(context, LimitedActivity.class));
    }

    /**
     * Rebuilds titles and icons before notifying, because binding indexes mTitles and icons by
     * position and would read stale arrays otherwise.
     */
    public void setAppServicesList(List<AppServices> appServicesList) {
        this.appServicesList = appServicesList;
        initIcon(appServicesList);
        this.notifyDataSetChanged();
    }

    /**
     * Field initialisers run before the constructor body, so this null never overwrites the dialog
     * created in the constructor.
     */
    private ProgressDialog progDialog = null;
    /**
     * Reuses the single dialog instance; dismissDialog closes it from the peer callbacks, from the
     * SDK failure callback and from startChatActivity.
     */
    public void showDialog() {
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在连接客服，请稍后...");
        progDialog.show();
    }

    public void dismissDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    @Override
    protected void showMsg(String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Only stores and totals the records; it does not refresh the list, so the vehicle card shows
     * the new figures only on its next bind.
     */
    public void setCarRecodes(List<CarRecode> carRecodes) {
        this.carRecodes = carRecodes;
        int notdeal = 0;
        int points = 0;
        int fine = 0;
        // A null list leaves carRecodesValue as it was, so earlier totals remain in place.
        if (carRecodes != null) {
            carRecodesValue = new int[3];
            notdeal = carRecodes.size();
            for (int n = 0; n < carRecodes.size(); n++) {
                if (carRecodes.get(n).getFkje() != null) {
                    // Each amount is parsed as an int; a non-numeric value throws
                    // NumberFormatException out of this method. Example: fines "200" and "100"
                    // with points "3" and null give {2, 3, 300}.
                    fine += Integer.parseInt(carRecodes.get(n).getFkje());
                }
                if (carRecodes.get(n).getWfjfs() != null) {
                    points += Integer.parseInt(carRecodes.get(n).getWfjfs());
                }
            }
            carRecodesValue[0] = notdeal;
            carRecodesValue[1] = points;
            carRecodesValue[2] = fine;
        }
    }

    public void setDrivingLicense(DrivingLicense drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public void setRecodes(List<DrivingLicenseWfRecode> recodes) {
        this.recodes = recodes;
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public void setUserVehicleInfo(List<UUserVehicleInfo> userVehicleInfo) {
        this.userVehicleInfo = userVehicleInfo;
    }

    /**
     * Builds mTitles and icons in adapter-item order: slots 0–2 are always jfjk, fwzx and zxzx,
     * followed by the remaining services. getContentItemCount has to run before the loop so the
     * removed "jfjk" entries don't shift the indexes.
     */
    private void initIcon(List<AppServices> appServicesList) {
        int fixedCount = 3;
        mTitles = new String[getContentItemCount()];
        mTitles[0] = "jfjk";
        mTitles[1] = "fwzx";
        mTitles[2] = "zxzx";
        icons = new int[getContentItemCount()];
        if (getContentItemCount() > fixedCount) {
            for (int n = 0; n < appServicesList.size(); n++) {
                mTitles[n + fixedCount] = appServicesList.get(n).getService();
            }
        }
        for (int n = 0; n < mTitles.length; n++) {
            // Every title needs an entry in HOME_SERVICE_ICON, since the looked-up value is
            // unboxed into the int array.
            icons[n] = HOME_SERVICE_ICON.get(mTitles[n]);
        }
    }

    //该方法被调用，则表示SDK已经初始化成功，之后就可以进行实际的操作了,获取客服信息
    private void getPeers(final Intent chatIntent) {
        // Several peers open a PeerDialog with the list under "Peers"; exactly one goes straight
        // to chat with its id; none starts chat with the defaultPeerId string set below.
        IMChatManager.getInstance().getPeers(new GetPeersListener() {
            @Override
            public void onSuccess(List<Peer> peers) {
                if (peers.size() > 1) {
                    dismissDialog();
                    PeerDialog dialog = new PeerDialog();
                    Bundle b = new Bundle();
                    // The cast requires the returned list object to be Serializable so it can
                    // travel in the Bundle.
                    b.putSerializable("Peers", (Serializable) peers);
                    dialog.setArguments(b);
                    dialog.show(((Activity)context).getFragmentManager(), "");
                } else if (peers.size() == 1) {
                    startChatActivity(peers.get(0).getId(), chatIntent);
                } else {
                    String defaultPeerId = "";//NOTE 传入会话组的ID
                    startChatActivity(defaultPeerId, chatIntent);
                }
            }

            @Override
            public void onFailed() {
                dismissDialog();
                showMsg("连接客服失败，请稍后再试");
            }
        });
    }

    //NOTE 传入username和userId
    protected void startKFService(final String name, final String userId) {

        // Runs on a new thread. The init listener is registered before init is called so the
        // result has a receiver; success sets CXYApplication.isKFSDK so later taps skip straight
        // to getPeers with the ConsultingActivity intent.
        new Thread() {
            @Override
            public void run() {
                //初始化sdk结果监听
                IMChatManager.getInstance().setOnInitListener(new InitListener() {
                    @Override
                    public void oninitSuccess() {
                        // Once true, the tile's click handler calls getPeers directly instead of
                        // starting this method again.
                        CXYApplication.isKFSDK = true;
                        Log.d("客服", "sdk初始化成功");
                        //获取我的客服
                        getPeers(intents.get(2));
                    }

                    @Override
                    public void onInitFailed() {
                        CXYApplication.isKFSDK = false;
                        Log.d("客服", "sdk初始化失败");
                        dismissDialog();
                        showMsg("连接客服失败，请稍后再试");
                    }
                });
                //初始化sdk，并注册
                IMChatManager.getInstance().init(context, "online", "YOUR_KF_ACCESS_ID", name, "id_" + userId);
            }
        }.start();

    }

    /**
     * Writes the peer id into the shared Intent from the intents list, so the extra stays on that
     * object and is overwritten on the next chat start.
     */
    private void startChatActivity(final String peerId, Intent chatIntent) {
        chatIntent.putExtra("PeerId", peerId);
        context.startActivity(chatIntent);
        dismissDialog();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Without a logged-in user nothing is bound; the app is logged out and a toast asks the
        // user to sign in again.
        if (CXYApplication.uUser == null) {
            CXYApplication.getInstance().exitLogin();
            showMsg("登录异常，请重新登录");
        } else if (holder instanceof HeaderViewHolder) {//绑定头部信息
            if (weather != null) {
                AQuery aq = ((HeaderViewHolder) holder).aQuery;
                aq.id(R.id.tv_degree).text(weather.getTemperature());
                aq.id(R.id.tv_describe).text(weather.getWeather());
                aq.id(R.id.tv_pm25).text(weather.getPm25());
                aq.id(R.id.tv_wash_car).text(weather.getCarwash());
                String pictureUrl = weather.getDayPictureUrl();
                // Takes the file name between the last '/' and the final four characters, e.g.
                // "a/b/sunny.png" gives "sunny"; a result of 0 keeps the current background.
                int icon = Weather.getWeatherIcon(pictureUrl.substring(pictureUrl.lastIndexOf("/") + 1, pictureUrl.length() - 4));
                if (icon != 0) {
                    aq.id(R.id.img_weather).background(icon);
                }
            }
        } else if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).tv_service_item_title.setText(HOME_SERVICE.get(mTitles[position - mHeaderCount]));
            ((ContentViewHolder) holder).img_service.setImageResource(icons[position - mHeaderCount]);
            ((ContentViewHolder) holder).ll_service_item.setOnClickListener(new View.OnClickListener() {
                //NOTE 监听事件
                @Override
                public void onClick(View v) {
                    // position is final and captured, so the listener uses the position from when
                    // this holder was bound.
                    Log.i("click item   ",""+position);
                    // Position 3 is content slot 2, the "zxzx" tile, whose tap goes through the
                    // customer-service SDK rather than a direct activity start.
                    if (position == 3) {
                        showDialog();
                        if (!CXYApplication.isKFSDK) {
                            if (CXYApplication.uUser == null) {
                                startKFService("name", "userId");
                            } else {
                                startKFService(CXYApplication.uUser.getUserName(), "" + CXYApplication.uUser.getUserId());
                            }
                        } else {
                            // position - 1 is 2 here, the ConsultingActivity intent, the same one
                            // startKFService passes to getPeers.
                            getPeers(intents.get(position - 1));
                        }
                    } else if (position == 1 && !hasJF) {
                        showMsg("暂未开通此业务");
                    } else {
                        // Maps the tile key through HOME_SERVICE_type to an index in the intents
                        // list built in the constructor.
                        mContext.startActivity(intents.get(HOME_SERVICE_type.get(mTitles[position - 1])));
                    }
                }
            });
        } else if (holder instanceof BottomViewHolder) {
            ((BottomViewHolder) holder).aq.id(R.id.rl_car).clicked(getOnBottomItemListener(position));
            ((BottomViewHolder) holder).aq.id(R.id.tv_not_deal).clicked(getOnBottomItemListener(position));
            ((BottomViewHolder) holder).aq.id(R.id.tv_not_deal_value).clicked(getOnBottomItemListener(position));
            ((BottomViewHolder) holder).aq.id(R.id.tv_score).clicked(getOnBottomItemListener(position));
            ((BottomViewHolder) holder).aq.id(R.id.tv_score_value).clicked(getOnBottomItemListener(position));
            ((BottomViewHolder) holder).aq.id(R.id.tv_fine).clicked(getOnBottomItemListener(position));
            ((BottomViewHolder) holder).aq.id(R.id.tv_fine_value).clicked(getOnBottomItemListener(position));
            ((BottomViewHolder) holder).aq.id(R.id.ll_fine).clicked(getOnBottomItemListener(position));
            ((BottomViewHolder) holder).aq.id(R.id.rl_content).visibility(View.VISIBLE);
            ((BottomViewHolder) holder).aq.id(R.id.tv_car).text("--");
            ((BottomViewHolder) holder).aq.id(R.id.tv_not_deal_value).text("--");
            ((BottomViewHolder) holder).aq.id(R.id.tv_score_value).text("--");
            ((BottomViewHolder) holder).aq.id(R.id.tv_fine_value).text("--");
            // Holders are recycled, so rl_content and the figures are reset above before this
            // branch hides or fills them again. Position count + 1 is the vehicle card, and
            // anything else is the licence card, each setting its own icon and labels.
            if (position == getContentItemCount() + 1) {
                ((BottomViewHolder) holder).aq.id(R.id.img_car).image(R.drawable.icon_master);
                ((BottomViewHolder) holder).aq.id(R.id.tv_score).text("扣分");
                ((BottomViewHolder) holder).aq.id(R.id.tv_fine).text("罚款");
                ((BottomViewHolder) holder).aq.id(R.id.tv_add).text("添加车辆");
                // No registered vehicles shows the add-vehicle prompt and hides the figures block.
                if (CXYApplication.uUser.getUserVehicleinfos() == null || CXYApplication.uUser.getUserVehicleinfos().size() == 0) {
                    ((BottomViewHolder) holder).aq.id(R.id.tv_bottom).visibility(View.GONE);
                    ((BottomViewHolder) holder).aq.id(R.id.ll_add).visibility(View.VISIBLE);
                    ((BottomViewHolder) holder).aq.id(R.id.rl_content).visibility(View.GONE);
                } else {
                    ((BottomViewHolder) holder).aq.id(R.id.tv_bottom).visibility(View.GONE);
                    ((BottomViewHolder) holder).aq.id(R.id.ll_add).visibility(View.GONE);
                    // Shows the first vehicle's plate; the counts fill in only once setCarRecodes
                    // has produced totals, otherwise the "--" reset stays.
                    if (userVehicleInfo!=null && userVehicleInfo.size()>0){
                        ((BottomViewHolder) holder).aq.id(R.id.tv_car).text(userVehicleInfo.get(0).getHphm());
                        if (carRecodesValue != null && carRecodesValue.length > 0) {
                            ((BottomViewHolder) holder).aq.id(R.id.tv_car).text(userVehicleInfo.get(0).getHphm());
                            ((BottomViewHolder) holder).aq.id(R.id.tv_not_deal_value).text(carRecodesValue[0] + "");
                            ((BottomViewHolder) holder).aq.id(R.id.tv_score_value).text(carRecodesValue[1] + "分");
                            ((BottomViewHolder) holder).aq.id(R.id.tv_fine_value).text(StringUtils.getMoney(carRecodesValue[2] + ""));
                        }
                    }
                }
            } else {
                // An empty or missing licence number shows the add-licence prompt instead of the
                // figures.
                if (CXYApplication.uUser.getJszhm() == null || CXYApplication.uUser.getJszhm().length() == 0) {
                    ((BottomViewHolder) holder).aq.id(R.id.ll_add).visibility(View.VISIBLE);
                    ((BottomViewHolder) holder).aq.id(R.id.tv_add).text(context.getString(R.string.add_jsz));
                    ((BottomViewHolder) holder).aq.id(R.id.rl_content).visibility(View.GONE);
                } else {
                    ((BottomViewHolder) holder).aq.id(R.id.ll_add).visibility(View.GONE);
                    ((BottomViewHolder) holder).aq.id(R.id.img_car).image(R.drawable.icon_driving);
                    ((BottomViewHolder) holder).aq.id(R.id.tv_bottom).visibility(View.VISIBLE);
                    ((BottomViewHolder) holder).aq.id(R.id.tv_score).text("已扣分");
                    ((BottomViewHolder) holder).aq.id(R.id.tv_fine).text(context.getString(R.string.qing_fen_zhou_qi));
                    // Accumulated points come from the DrivingLicense when one is set; otherwise
                    // the "--" reset is kept.
                    if (drivingLicense != null) {
                        ((BottomViewHolder) holder).aq.id(R.id.tv_score_value).text(drivingLicense.getLjjf() + "分");
                    }
                    ((BottomViewHolder) holder).aq.id(R.id.tv_fine_value).text(day);
                    // Sums each record's points; a null value also raises NumberFormatException in
                    // Integer.valueOf and is caught below.
                    int point = 0;
                    licenseName = CXYApplication.uUser.getJszhm();
                    // Masks the number as its first six characters, eight asterisks and its last
                    // four; numbers of six characters or fewer leave the "--" reset.
                    if (licenseName != null && licenseName.length() > 6) {
                        ((BottomViewHolder) holder).aq.id(R.id.tv_car).text(licenseName.substring(0, 6) + "********" + licenseName.substring(licenseName.length() - 4));
                    }
                    // The not-dealt count is the number of licence records; with none the "--"
                    // reset remains.
                    if (recodes != null && recodes.size() != 0) {
                        for (DrivingLicenseWfRecode d : recodes) {
                            try {
                                point += Integer.valueOf(d.getWfjfs());
                            } catch (NumberFormatException e) {
                                // a record without numeric points adds none
                            }
                        }
                        ((BottomViewHolder) holder).aq.id(R.id.tv_not_deal_value).text(recodes.size() + "");
                    }
                }
            }
        }
    }

    /**
     * One listener per card: the vehicle card opens details when records exist, the add-vehicle
     * screen when the user has no vehicle, or a toast with CXYApplication.carError or a fallback
     * text; the licence card follows the same pattern with the licence data.
     */
    @NonNull
    private View.OnClickListener getOnBottomItemListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == getContentItemCount() + 1) {
                    if (carRecodes != null && carRecodes.size() > 0) {
                        Intent intent = new Intent(context, MasterCarActivity.class);
                        Bundle bundle = new Bundle();
                        // The record list must be Serializable for this cast; the totals array
                        // goes along as "points".
                        bundle.putSerializable("recode", (Serializable) carRecodes);
                        bundle.putSerializable("points", carRecodesValue);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        if (CXYApplication.uUser.getUserVehicleinfos() == null || CXYApplication.uUser.getUserVehicleinfos().size() == 0) {
                            context.startActivity(new Intent(context, MyCarActivity.class));
                        }else {
                            // A stored error text is preferred over the generic message.
                            if (CXYApplication.carError != null && CXYApplication.carError.length() > 0)
                                showMsg(CXYApplication.carError);
                            else
                                showMsg("暂时无法获取信息");
                        }
                    }
                }
                // Positions count + 1 and count + 2 are exclusive, so at most one of these two
                // blocks runs per tap.
                if (position == getContentItemCount() + 2) {
                    if (recodes != null && recodes.size() > 0) {
                        Intent intent = new Intent(context, MasterDrivingActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("recode", (Serializable) recodes);
                        // Passes the DrivingLicense under "d" next to the records; it may be null
                        // if setDrivingLicense was never called.
                        bundle.putSerializable("d", drivingLicense);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    } else {
                        if (CXYApplication.uUser.getJszhm() == null || CXYApplication.uUser.getJszhm().length() == 0) {
                            context.startActivity(new Intent(context, MyJSZActivity.class));
                        }else {
                            // Without a stored jszError the tap does nothing.
                            if (CXYApplication.jszError != null && CXYApplication.jszError.length() > 0)
                                showMsg(CXYApplication.jszError);
                        }
                    }
                }
            }
        };
    }

    /**
     * Only stores the text; the licence card shows it on its next bind.
     */
    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderView(ViewGroup parent) {
        // Inflated with attachToRoot false, since RecyclerView attaches item views itself.
        return new HeaderViewHolder(mLayoutInflater.inflate(R.layout.layout_master_header, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentView(ViewGroup parent) {
        return new ContentViewHolder(mLayoutInflater.inflate(R.layout.layout_master_service_item, parent, false));
    }

    @Override
    public RecyclerView.ViewHolder onCreateBottomView(ViewGroup parent) {
        return new BottomViewHolder(mLayoutInflater.inflate(R.layout.layout_master_bottom, parent, false));
    }

    /**
     * Also edits the list it counts: any service whose key is contained in "jfjk" (including
     * "jfjk" itself) is removed from appServicesList, which is the caller's list object. Repeating
     * the call removes nothing more, so the count stays stable.
     */
    @Override
    public int getContentItemCount() {
        int count = 3;
        if (appServicesList != null && appServicesList.size() != 0) {
            Iterator<AppServices> iterator = appServicesList.iterator();
            while (iterator.hasNext()) {
                // The check is reversed on purpose of containment: the service key is looked up
                // inside "jfjk", not the other way round.
                if ("jfjk".contains(iterator.next().getService())) {
                    iterator.remove();
                }
            }
            // Three fixed tiles plus the remaining services, e.g. five services with one "jfjk"
            // among them give 3 + 4 = 7.
            count = 3 + appServicesList.size();
        }
        return count;
    }

    /**
     * Holds an AQuery over the header view so binding can look up the weather views by id.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        AQuery aQuery;

        HeaderViewHolder(View view) {
            super(view);
            aQuery = new AQuery(view);
        }
    }

    /**
     * Caches the tile's title, icon and clickable container once, so binding only sets text, image
     * and listener.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView tv_service_item_title;
        LinearLayout ll_service_item;
        ImageView img_service;

        ContentViewHolder(View view) {
            super(view);
            tv_service_item_title = (TextView) view.findViewById(R.id.tv_service_item_title);
            ll_service_item = (LinearLayout) view.findViewById(R.id.ll_service_item);
            img_service = (ImageView) view.findViewById(R.id.img_service);
        }
    }

    /**
     * Both bottom cards share this layout; binding resets and refills it through aq depending on
     * the position.
     */
    public static class BottomViewHolder extends RecyclerView.ViewHolder {

        AQuery aq;
        LinearLayout ll_car;
        BottomViewHolder(View view) {
            super(view);
            aq = new AQuery(view);
            ll_car = (LinearLayout) view.findViewById(R.id.rl_car);
        }
    }
}
