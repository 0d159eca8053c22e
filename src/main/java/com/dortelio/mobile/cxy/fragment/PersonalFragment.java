/*
 * Personal-centre screen that routes taps on a header and six setting rows to other activities and
 * refreshes the user's name and avatar on every resume. onViewCreated registers the clicks through
 * AQuery and keeps img_head. onResume reads the static CXYApplication.uUser and
 * CXYApplication.headIcon. If there is no user it logs out with a toast; otherwise it fills the
 * name and sets the avatar from the stored path. getInstance caches a single instance in a static
 * field.
 */
package com.dortelio.mobile.cxy.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.dortelio.mobile.cxy.CXYApplication;
import com.dortelio.mobile.cxy.R;
import com.dortelio.mobile.cxy.adapter.PersonAdapter;
import com.dortelio.mobile.cxy.contnt.Content;
import com.dortelio.mobile.cxy.utils.PhotoUtils;
import com.dortelio.mobile.cxy.view.AboutUsActivity;
import com.dortelio.mobile.cxy.view.BankCardActivity;
import com.dortelio.mobile.cxy.view.InformationActivity;
import com.dortelio.mobile.cxy.view.MyCarActivity;
import com.dortelio.mobile.cxy.view.MyJSZActivity;
import com.dortelio.mobile.cxy.view.PayRecodeActivity;
import com.dortelio.mobile.cxy.view.PersonalActivity;
import com.dortelio.mobile.cxy.view.ResetPWDActivity;
import com.dortelio.mobile.cxy.wedgit.HomeFragment;

public class PersonalFragment extends HomeFragment implements View.OnClickListener, Content {
    private static PersonalFragment fragment;
    private AQuery aQuery;
    private ImageView img_head;
    private PersonAdapter adapter;
    private GridLayoutManager gridLayoutManager;

    /**
     * Lazily creates the one cached fragment and returns the same object on every later call.
     */
    public static PersonalFragment getInstance() {
        if (fragment == null) {
            fragment = new PersonalFragment();
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_personal_centre, container, false);
    }

    /**
     * Same as a normal short toast, but centred on the screen.
     */
    protected void showMsg(String msg) {
        Toast toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // AQuery wraps the inflated view. Each id(...).clicked(this) sends that view's tap to
        // onClick below, so the ids here must match its cases.
        aQuery = new AQuery(view);
        aQuery.id(R.id.img_head).clicked(this);
        aQuery.id(R.id.tv_my_car).clicked(this);
        aQuery.id(R.id.tv_my_jsz).clicked(this);
        aQuery.id(R.id.tv_name).clicked(this);
        aQuery.id(R.id.tv_setting1).clicked(this);
        aQuery.id(R.id.tv_setting2).clicked(this);
        aQuery.id(R.id.tv_setting3).clicked(this);
        aQuery.id(R.id.tv_setting4).clicked(this);
        aQuery.id(R.id.tv_setting5).clicked(this);
        aQuery.id(R.id.tv_setting6).clicked(this);
        // Kept as a field so setHeadIcon can update the avatar on each resume.
        img_head = (ImageView) view.findViewById(R.id.img_head);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so changes to uUser or headIcon made while another
        // screen was open show up here. A null user triggers exitLogin and a toast asking the user
        // to log in again instead of filling the views.
        if (CXYApplication.uUser == null) {
            CXYApplication.getInstance().exitLogin();
            showMsg("登录异常，请重新登录");
            CXYApplication.getInstance().exitLogin();
        } else {
            aQuery.id(R.id.tv_name).text(CXYApplication.uUser.getUserName());
            setHeadIcon();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
            // tv_name and img_head share this case, so both open PersonalActivity.
            case R.id.img_head:
                startActivity(new Intent(getActivity(), PersonalActivity.class));
                break;
            case R.id.tv_my_car:
                startActivity(new Intent(getActivity(), MyCarActivity.class));
                break;
            case R.id.tv_my_jsz:
                startActivity(new Intent(getActivity(), MyJSZActivity.class));
                break;
            case R.id.tv_setting1:
                startActivity(new Intent(getActivity(), BankCardActivity.class));
                break;
            case R.id.tv_setting2:
                startActivity(new Intent(getActivity(), PayRecodeActivity.class));
                break;
            case R.id.tv_setting3:
                Intent intent = new Intent(getActivity(), InformationActivity.class);
                // Only this row passes an extra: InformationActivity receives isPublic set to
                // true.
                intent.putExtra("isPublic", true);
                startActivity(intent);
                break;
            case R.id.tv_setting4:
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
            case R.id.tv_setting5:
                startActivity(new Intent(getActivity(), ResetPWDActivity.class));
                break;
            case R.id.tv_setting6:
                // Logout happens only from the positive button. The negative listener is empty, so
                // that button just closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setTitle("你确定要退出登录吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                CXYApplication.getInstance().exitLogin();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    private void setHeadIcon() {
        // A null or empty path leaves the current image unchanged. Otherwise the path goes to
        // PhotoUtils.getLoacalBitmap and the result is shown.
        if (CXYApplication.headIcon != null && CXYApplication.headIcon.length() != 0) {
            img_head.setImageBitmap(PhotoUtils.getLoacalBitmap(CXYApplication.headIcon));
        }
    }
}
