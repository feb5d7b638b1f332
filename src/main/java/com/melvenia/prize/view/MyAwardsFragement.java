/*
 * Shows one tab of awards, whose type it reads from the "type" argument before the base view is
 * built. It registers its action codes and asks for the list on each resume and whenever the tab
 * becomes visible with a nonzero type. A jump to the address manager runs for a result, and a
 * returned address is passed straight to the view under code 396012.
 */
package com.melvenia.prize.view;

import android.content.Intent;
import android.os.Bundle;

import com.melvenia.loginsdk.bean.MyAddrInfo;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.util.PrintLog;
import com.melvenia.prize.ui.AddressManagerActivity;

public class MyAwardsFragement extends BaseFragement {
    
    public static final String TYPE = "type";
    public static final int QUERY_AWARDS_LIST_ACTION = 3300301;
    public static final int GET_PRIZE_ACTION = 3300302;
    public static final int JUMP_TO_ADDRESS_MANAGEMENT = 3300303;
    public static final int GET_VERIFY_CODE = 3300304;
    private int mCurrentType = 0;

    @Override
    protected void onBeforeBaseCreate(Bundle savedInstanceState) {
        super.onBeforeBaseCreate(savedInstanceState);
        getBundle(getArguments());
    }

    /**
     * Bundle.getInt returns 0 when the key is absent, and a type of 0 turns off the refresh in
     * setUserVisibleHint.
     */
    private void getBundle(Bundle bundle) {
        mCurrentType = bundle.getInt(MyAwardsFragement.TYPE);
        
    }

    @Override
    protected BaseView getBaseView() {
        // mCurrentType is already read in onBeforeBaseCreate at this point, so the view receives
        // the tab's type.
        return new MyAwardsFragementView(getContext(), this, mCurrentType);
    }

    @Override
    protected BaseLogic getBaseLogic() {
        return new MyAwardsBll(getContext(), this);
    }
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // mCurrentType stays 0 until the arguments are read, so a visibility change that comes
        // earlier sends no request.
        if (mCurrentType != 0) {
            if (isVisibleToUser) {
                PrintLog.i("lodz", "mCurrentType: " + mCurrentType);
                viewAction(MyAwardsFragement.QUERY_AWARDS_LIST_ACTION, new String[]{mCurrentType + ""});
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is refreshed after a return from the address
        // manager.
        viewAction(MyAwardsFragement.QUERY_AWARDS_LIST_ACTION, new String[]{mCurrentType + ""});
    }

    @Override
    protected void setUpViewAction() {
        super.setUpViewAction();
        register(new ActionDefault(GET_VERIFY_CODE));
        register(new ActionDefault(QUERY_AWARDS_LIST_ACTION));
        register(new ActionDefault(GET_PRIZE_ACTION));
        register(new JumpToAddressManagementAction(JUMP_TO_ADDRESS_MANAGEMENT));
        // Code 396012 is registered with the others, and onActivityResult later delivers the
        // chosen address to the view under this same code.
        register(new ActionDefault(396012));
    }
    
    private class JumpToAddressManagementAction extends ActionJump<Object, Object> {

        public JumpToAddressManagementAction(int actId) {
            super(actId);
        }

        @Override
        public void action(Object obj) {
            // obj must be a MyAddrInfo, or the cast throws ClassCastException. Request code 101
            // links this jump to the check in onActivityResult.
            MyAddrInfo bean = (MyAddrInfo) obj;
            Intent intent = new Intent(getContext(), AddressManagerActivity.class);
            intent.putExtra("MyAddrInfo",bean);
            intent.putExtra("from_jump",202);
            startActivityForResult(intent, 101);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101 with result 201 is handled. The address is wrapped in a ResponseBean
        // built with 0 and given to the view directly, without going through MyAwardsBll.
        if(requestCode == 101 && resultCode == 201){
            MyAddrInfo myAddrInfo = (MyAddrInfo) data.getSerializableExtra("MyAddrInfo");
            if(myAddrInfo  != null){
                ResponseBean<MyAddrInfo> resBean = new ResponseBean<MyAddrInfo>(0, myAddrInfo);
                baseView.response(396012, resBean);
            }
        }
        
    }
}
