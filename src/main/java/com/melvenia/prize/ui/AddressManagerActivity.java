/*
 * Shows the signed-in user's saved addresses and lets the user add, edit and bulk-delete them, or
 * pick one and return it when the screen is opened with FLAG_JUMP set to DATA_FROM_AWARD. The
 * activity registers two action ids and fires a query once base creation is done;
 * AddressManagerBll.loadData calls MySpaceBiz with the user's phone number, and
 * AddressManageView.response fills the list. Add and edit go through MyAddrActivity and come back
 * via onActivityResult, which clears cached selection and re-queries the whole list. The activity
 * fields addressCheckState and isDeleteModel are shared by the view's click handlers and the
 * adapter's getView.
 */
package com.melvenia.prize.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenia.loginsdk.bean.MyAddrInfo;
import com.melvenia.loginsdk.bean.MyAddrInfoList;
import com.melvenia.loginsdk.bean.ResponseBean;
import com.melvenia.loginsdk.net.MySpaceBiz;
import com.melvenia.loginsdk.sdk.ToastUtil;
import com.melvenia.loginsdk.sdk.UserInfoDP;
import com.melvenia.prize.view.BaseActivity;
import com.melvenia.prize.view.BaseListViewAdapter;
import com.melvenia.prize.view.BaseLogic;
import com.melvenia.prize.view.BaseView;
import com.melvenia.prize.view.ICallBack;
import com.dalretra.dm.emoji.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 地址管理
 */
public class AddressManagerActivity extends BaseActivity
{
    /**
     * Request code for both adding (no extra) and editing (with an "addrInfo" extra) in
     * MyAddrActivity; onActivityResult only reacts to results carrying this code.
     */
    public final static int REQUEST_EDIT_ADDR = 111119;

    /**
     * Result codes expected back from MyAddrActivity; both lead to a full reload of the list.
     */
    public final static int RESULT_EDIT = 102;

    public final static int RESULT_ADD = 103;

    /**
     * Values of the FLAG_JUMP extra; DATA_FROM_BUTTON is the default when the extra is absent, and
     * only DATA_FROM_AWARD makes row taps return an address.
     */
    public final static int DATA_FROM_BUTTON = 201;

    public final static int DATA_FROM_AWARD = 202;

    /**
     * Action ids passed to viewAction, handled by AddressManagerBll.loadData and delivered back to
     * AddressManageView.response.
     */
    public final static int ACTION_DELETE_ADDRS = 10001;

    public final static int ACTION_QUERY_ADDRS = 10002;

    public final static String FLAG_JUMP = "from_jump";

    /**
     * Checked state keyed by address id, kept so that recycled rows in getView show the right
     * checkbox drawable; a missing key counts as unchecked.
     */
    private Map<Integer, Boolean> addressCheckState = new HashMap<Integer, Boolean>();

    /**
     * True while the list is in delete mode; also read by the adapter to decide whether to restore
     * checkbox drawables.
     */
    private boolean isDeleteModel;

    @Override
    protected String getActivityName()
    {
        return "AddressManagerActivity";
    }

    @Override
    protected void onAfterBaseCreate(Bundle savedInstanceState)
    {
        super.onAfterBaseCreate(savedInstanceState);
        // Starts the first load as soon as base creation finishes; the reply arrives in
        // AddressManageView.response.
        viewAction(ACTION_QUERY_ADDRS, null);
    }

    @Override
    protected BaseView getBaseView()
    {
        return new AddressManageView(this, this);
    }

    @Override
    protected BaseLogic getBaseLogic()
    {
        return new AddressManagerBll(this, this);
    }

    @Override
    protected void setUpViewAction()
    {
        // Only these two ids are handled by AddressManagerBll.loadData; any other id would yield a
        // null response.
        register(new ActionDefault(ACTION_QUERY_ADDRS));
        register(new ActionDefault(ACTION_DELETE_ADDRS));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results for other request codes are ignored; both add and edit results pass the returned
        // address to the view, which then clears selection and re-queries.
        if (REQUEST_EDIT_ADDR == requestCode)
        {
            switch (resultCode)
            {
                case RESULT_ADD:
                    MyAddrInfo mInfo =(MyAddrInfo)data.getSerializableExtra("addrInfo");
                    ((AddressManageView)baseView).addNewAddress(mInfo);
                    break;
                case RESULT_EDIT:
                    MyAddrInfo mInfo1 =(MyAddrInfo)data.getSerializableExtra("addrInfo");
                    ((AddressManageView)baseView).setAddress(mInfo1);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inner (non-static) so its handlers read and write the activity's isDeleteModel and
     * addressCheckState.
     */
    public class AddressManageView extends BaseView
    {
        /**
         * Serves as the add button in normal mode and as the delete button in delete mode; its
         * label and click listener are swapped by setAddressNorMode and setAddressDelMode.
         */
        private Button mBtnAdd_addr;

        private ListView mAddrList;

        private View mEmptyLayout;

        private AddressAdapter mAddressAdapter;

        private TextView mTextView;

        /**
         * 记录选择的，用来删除
         */
        private List<String> adress_ids = new ArrayList<String>();

        /**
         * 整个地址列表
         */
        private ArrayList<MyAddrInfo> myAddrInfos = new ArrayList<MyAddrInfo>();
        /**
         * 判断 地址栏目是否可以编辑
         */
        private boolean isCanEdit;

        /**
         * Address passed in through the "MyAddrInfo" extra; the adapter highlights the row whose
         * address_id matches it.
         */
        private MyAddrInfo addrInfoFromAward;

        /**
         * Read from FLAG_JUMP; decides whether tapping a row returns that address to the caller.
         */
        private int flag_from;

        public AddressManageView(Context mContext, ICallBack iCallBack)
        {
            super(mContext, iCallBack);
            // Title text button that toggles between normal and delete mode; taps do nothing while
            // isCanEdit is false, which holds until a non-empty list has been loaded.
            mTextView =
                (TextView)createTextButtonItem().text("编辑").textColor(getResources().getColor(R.color.dm_white))
                    .click(new View.OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            if (isCanEdit)
                            {
                                if (!isDeleteModel)
                                {
                                    setDeleteModel((TextView)v);
                                }
                                else
                                {
                                    setNormalModel((TextView)v);
                                }
                            }
                        }
                    }).getView();
            Intent intent = getActivity().getIntent();
            addrInfoFromAward = (MyAddrInfo)intent.getSerializableExtra("MyAddrInfo");
            // Defaults to DATA_FROM_BUTTON when the launching intent has no FLAG_JUMP extra.
            flag_from = intent.getIntExtra(FLAG_JUMP,DATA_FROM_BUTTON);
        }

        @Override
        protected void setTitle()
        {
            setTitleItemsWithBack(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Back returns result code 101 with no data.
                    getActivity().setResult(101);
                    getActivity().finish();
                }
            }, "我的地址", new Object[] {TITLE_GAP, mTextView});
            // The edit toggle stays hidden until initAddressList finds at least one address.
            mTextView.setVisibility(!isCanEdit ? View.GONE : View.VISIBLE);
        }

        /**
         * Leaves delete mode and re-applies the cap of 20 addresses: with 20 saved the add button
         * is disabled, with 19 it is enabled.
         */
        public void setNormalModel(TextView textView)
        {
            isDeleteModel = false;
            textView.setText("编辑");
            if (myAddrInfos.size()>=20)
            {
                mBtnAdd_addr.setEnabled(false);

            }
            else
            {
                mBtnAdd_addr.setEnabled(true);
            }

            // Drops any pending selection so the next delete mode starts with nothing checked.
            adress_ids.clear();
            addressCheckState.clear();
            setAddressNorMode();
        }

        /**
         * Enables the button regardless of count, because in delete mode it submits deletions
         * rather than adding.
         */
        public void setDeleteModel(TextView textView)
        {
            textView.setText("取消");
            mBtnAdd_addr.setEnabled(true);
            isDeleteModel = true;
            setAddressDelMode();
        }

        /**
         * Installs a per-row callback that shows the edit button, hides the checkbox and resets
         * its drawable; notifyDataSetChanged makes getView re-bind visible rows so the callback
         * runs on each.
         */
        private void setAddressNorMode()
        {
            if (null != mAddressAdapter)
            {
                mAddressAdapter.setOnEditChangeListener(new OnEditItemChangeListener()
                {
                    @Override
                    public void editItemChange(ImageButton address_edit, ImageButton address_check, int position,
                        MyAddrInfo myAddrInfo)
                    {
                        address_edit.setVisibility(View.VISIBLE);
                        address_check.setBackgroundResource(R.drawable.prize_btn_check_box_min);
                        address_check.setVisibility(View.GONE);
                    }
                });

                mAddressAdapter.notifyDataSetChanged();
                // Restores the add label and listener that delete mode replaced.
                mBtnAdd_addr.setText(getResources().getString(R.string.prize_address_manager_add_address));
                mBtnAdd_addr.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        start2AddNewAddress();
                    }
                });

            }
        }

        /**
         * Installs a per-row callback that hides the edit button, shows the checkbox and wires its
         * toggle, then turns the bottom button into a delete button with a selected count.
         */
        private void setAddressDelMode()
        {
            if (mAddressAdapter != null)
            {
                mAddressAdapter.setOnEditChangeListener(new OnEditItemChangeListener()
                {
                    @Override
                    public void editItemChange(final ImageButton address_edit, final ImageButton address_check,
                        final int position, final MyAddrInfo myAddrInfo)
                    {
                        address_edit.setVisibility(View.GONE);
                        address_check.setVisibility(View.VISIBLE);
                        address_check.setOnClickListener(new View.OnClickListener()
                        {

                            @Override
                            public void onClick(View v)
                            {
                                // toggle the check state of this address only
                                Boolean checked = addressCheckState.get(myAddrInfo.address_id);
                                // A null entry means the row was never toggled and is treated as
                                // unchecked. Example: first tap on id 7 adds "7" to adress_ids and
                                // maps 7 to true, giving a count of 1; a second tap removes "7"
                                // and maps 7 to false.
                                if (checked == null || !checked)
                                {
                                    address_check.setBackgroundResource(R.drawable.prize_btn_check_box_min_foc);
                                    // The contains check keeps each id at most once in the list
                                    // sent for deletion.
                                    if (!adress_ids.contains(myAddrInfo.address_id + ""))
                                    {
                                        adress_ids.add(myAddrInfo.address_id + "");
                                    }
                                    addressCheckState.put(myAddrInfo.address_id, true);
                                }
                                else
                                {
                                    if (adress_ids.contains(myAddrInfo.address_id + ""))
                                    {
                                        adress_ids.remove(myAddrInfo.address_id + "");
                                    }

                                    address_check.setBackgroundResource(R.drawable.prize_btn_check_box_min);
                                    addressCheckState.put(myAddrInfo.address_id, false);
                                }
                                // The label is rebuilt from the format string with the current
                                // number of selected ids.
                                mBtnAdd_addr.setText(String.format(
                                    getResources().getString(R.string.prize_address_manager_del_address),
                                    adress_ids.size()));
                            }
                        });

                    }
                });
                mAddressAdapter.notifyDataSetChanged();
                // Entering delete mode always shows a count of 0, matching the cleared selection.
                mBtnAdd_addr.setText(String.format(getResources().getString(R.string.prize_address_manager_del_address), 0));
                mBtnAdd_addr.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // With nothing selected a toast is shown and no request is made.
                        if (adress_ids != null && adress_ids.size() > 0)
                        {
                            // The ids become the params array of loadData and are passed on to
                            // deleteMyAddress.
                            iCallBack.viewAction(ACTION_DELETE_ADDRS, adress_ids.toArray(new String[0]));
                        }
                        else
                        {
                            ToastUtil.displayToast(mContext,getResources().getString(R.string.prize_address_manager_del_nodata));
                        }
                    }

                });
            }

        }

        @Override
        protected int getLayoutId()
        {
            return R.layout.prize_activity_adress;
        }

        @Override
        protected View.OnClickListener getReloadListener()
        {
            return new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Retry after a failed load re-issues the query and puts the view back into
                    // state 1.
                    iCallBack.viewAction(ACTION_QUERY_ADDRS, null);
                    setState(1);
                }
            };
        }

        @Override
        protected void findViews()
        {
            mBtnAdd_addr = (Button)findViewById(R.id.address_manager_add_address);
            mEmptyLayout = findViewById(R.id.address_manager_empty_layout);
            mAddrList = (ListView)findViewById(R.id.activity_address_manager_listView);
            // State 1 is set here and whenever a query is issued; response later sets 2 on success
            // or -1 on failure.
            setState(1);
        }

        @Override
        protected void setListensers()
        {
            // Initial listener; once a mode is applied it is replaced by the one set in
            // setAddressNorMode or setAddressDelMode.
            mBtnAdd_addr.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    start2AddNewAddress();
                }
            });

            mAddrList.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Only when opened with DATA_FROM_AWARD does a row tap return the address with
                    // result code 201 and close; otherwise taps do nothing here.
                    if (flag_from == DATA_FROM_AWARD)
                    {
                        // position indexes myAddrInfos, which is the list the adapter was built
                        // from in initAddressList.
                        MyAddrInfo mMyAddrInfo = myAddrInfos.get(position);
                        view.setBackgroundResource(R.drawable.prize_bg_view_address);//设置背景
                        if (mMyAddrInfo != null)
                        {
                            Intent data = new Intent();
                            data.putExtra("MyAddrInfo", mMyAddrInfo);
                            getActivity().setResult(201, data);
                            getActivity().finish();
                        }
                    }
                }
            });
        }

        /**
         * Opens MyAddrActivity with no address extra; its result comes back to onActivityResult
         * under REQUEST_EDIT_ADDR.
         */
        private void start2AddNewAddress()
        {
            Intent intent = new Intent(getActivity(), MyAddrActivity.class);
            startActivityForResult(intent, REQUEST_EDIT_ADDR);
        }

        /**
         * Reloads the whole list from the server instead of patching one entry.
         */
        private void setAddress(MyAddrInfo addrInfo)
        {
            clearCacheList();
            iCallBack.viewAction(ACTION_QUERY_ADDRS, null);
            setState(1);
        }

        /**
         * Empties the list and both selection stores so stale ids or check states cannot carry
         * over into the next load.
         */
        private void clearCacheList()
        {
            if (myAddrInfos != null)
            {
                myAddrInfos.clear();
            }
            addressCheckState.clear();
            adress_ids.clear();
        }

        /**
         * Same reload path as setAddress: clear caches, query, show state 1.
         */
        private void addNewAddress(MyAddrInfo addrInfo)
        {
            clearCacheList();
            iCallBack.viewAction(ACTION_QUERY_ADDRS, null);
            setState(1);
        }

        /**
         * Called with the action id that was passed to viewAction; the query reply is cast to a
         * MyAddrInfoList response.
         */
        @Override
        public void response(int actionId, ResponseBean<?> responseBean)
        {
            switch (actionId)
            {
                case ACTION_QUERY_ADDRS:
                    initAddressList((ResponseBean<MyAddrInfoList>)responseBean);
                    break;
                case ACTION_DELETE_ADDRS:
                    if (responseBean.isSuccess())
                    {
                        ToastUtil.displayToast(AddressManagerActivity.this,getResources().getString(R.string.prize_address_manager_del_address_success));
                        // After a successful delete the order is clear caches, re-query, then
                        // setNormalModel to restore the add label, listener and edit text.
                        clearCacheList();
                        iCallBack.viewAction(ACTION_QUERY_ADDRS, null);
                        setState(1);
                        setNormalModel(mTextView);
                    }
                    else
                    {
                        // On failure the server's message is shown and the selection is left as it
                        // was.
                        ToastUtil.displayToast(mContext, responseBean.message);
                    }
                    break;
                default:
                    break;
            }
        }

        /**
         * On success, a non-empty list builds a fresh adapter and enables editing; a null or empty
         * list shows the empty layout and hides the edit toggle.
         */
        private void initAddressList(ResponseBean<MyAddrInfoList> responseBean)
        {
            if (responseBean.isSuccess())
            {
                // The server list replaces the cached one; a null list is handled like an empty
                // one below.
                myAddrInfos = responseBean.result.list;
                if (myAddrInfos != null && myAddrInfos.size() > 0)
                {
                    isCanEdit = true;
                    mTextView.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                    mAddressAdapter = new AddressAdapter(AddressManagerActivity.this.getContext(), myAddrInfos,addrInfoFromAward);
                    mAddrList.setAdapter(mAddressAdapter);
                    // Same cap as setNormalModel: 20 or more addresses disables adding.
                    if (myAddrInfos.size()>=20)
                    {
                        mBtnAdd_addr.setEnabled(false);

                    }
                    else
                    {
                        mBtnAdd_addr.setEnabled(true);
                    }
                }
                else
                {
                    isCanEdit = false;
                    mTextView.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
                setState(2);
            }
            else
            {
                // Any failed query sets state -1, from which the reload listener can retry.
                setState(-1);
            }
        }

    }

    /**
     * Binds one address per row and reports each bound row's edit and check buttons to the current
     * OnEditItemChangeListener.
     */
    private class AddressAdapter extends BaseListViewAdapter<MyAddrInfo>
    {

        private OnEditItemChangeListener onEditChangeListener;
        private MyAddrInfo addrInfoFromAward;

        public AddressAdapter(Context context, ArrayList<MyAddrInfo> arrays, MyAddrInfo addrInfoFromAward)
        {
            super(context, arrays);
            // Sets the inflater used in getView to create row layouts.
            mInflater = LayoutInflater.from(context);
            this.addrInfoFromAward = addrInfoFromAward;
        }

        public void setOnEditChangeListener(OnEditItemChangeListener onEditChangeListener)
        {
            this.onEditChangeListener = onEditChangeListener;
        }

        @Override
        public int getCount()
        {
            return super.getCount();

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup)
        {
            ViewHolder holder;
            // Rows are recycled: a new row stores its child views in a ViewHolder tag, and a
            // reused row reads them back.
            if (convertView == null)
            {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.prize_activity_address_list_item, viewGroup, false);
                holder.address_default = (ImageView)convertView.findViewById(R.id.address_default_addr);
                holder.address_name = (TextView)convertView.findViewById(R.id.address_name);
                holder.address_phone = (TextView)convertView.findViewById(R.id.address_phone);
                holder.address_postcode = (TextView)convertView.findViewById(R.id.address_postcode);
                holder.address_addr = (TextView)convertView.findViewById(R.id.address_addr);
                holder.address_edit = (ImageButton)convertView.findViewById(R.id.address_state_edit);
                holder.address_check = (ImageButton)convertView.findViewById(R.id.address_state_check);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder)convertView.getTag();
            }
            final MyAddrInfo myAddrInfo = (MyAddrInfo)getItem(position);
            // Shows the default marker only when is_default equals 1.
            if (myAddrInfo.is_default == 1)
            {
                holder.address_default.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.address_default.setVisibility(View.GONE);
            }

            // Background is set only when an award address was passed in; then the matching row is
            // highlighted and every other row reset to white so recycled rows lose an old
            // highlight.
            if (addrInfoFromAward != null)
            {
                if (myAddrInfo.address_id == addrInfoFromAward.address_id)
                {
                    convertView.setBackgroundResource(R.drawable.prize_bg_view_address); //设置背景
                }
                else
                {
                    convertView.setBackgroundResource(R.color.dm_white); //设背景
                }
            }

            holder.address_name.setText(myAddrInfo.name);
            holder.address_phone.setText(myAddrInfo.mobile);
            holder.address_postcode.setText(AddressManagerActivity.this.getResources().getString(R.string.prize_address_manager_postcode)
                + myAddrInfo.postcode);
            holder.address_addr.setText(myAddrInfo.site);

            // Edit opens MyAddrActivity with this row's address under "addrInfo", expecting
            // RESULT_EDIT back.
            holder.address_edit.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    Intent intent = new Intent(AddressManagerActivity.this.getActivity(), MyAddrActivity.class);
                    intent.putExtra("addrInfo", myAddrInfo);
                    AddressManagerActivity.this.startActivityForResult(intent, REQUEST_EDIT_ADDR);

                }
            });
            // The callback applies the current mode's visibility; before any mode has been applied
            // there is no listener and the row keeps its layout defaults.
            if (null != onEditChangeListener)
            {
                onEditChangeListener.editItemChange(holder.address_edit, holder.address_check, position, myAddrInfo);
            }
            // Recycled rows keep the previous row's checkbox drawable, so in delete mode it is
            // restored from addressCheckState, treating a missing entry as unchecked.
            if (isDeleteModel)
            {
                Boolean isCheck = addressCheckState.get(myAddrInfo.address_id);
                if (isCheck != null)
                {
                    if (isCheck)
                    {
                        holder.address_check.setBackgroundResource(R.drawable.prize_btn_check_box_min_foc);
                    }
                    else
                    {
                        holder.address_check.setBackgroundResource(R.drawable.prize_btn_check_box_min);
                    }
                }
                else
                {
                    holder.address_check.setBackgroundResource(R.drawable.prize_btn_check_box_min);
                }
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView skips findViewById on reused rows.
     */
    private static class ViewHolder
    {
        ImageView address_default;
        TextView address_name;
        TextView address_phone;
        TextView address_postcode;
        TextView address_addr;
        ImageButton address_edit;
        ImageButton address_check;
    }

    /**
     * Runs the network requests for the two actions, each using the phone number of the current
     * user from UserInfoDP.
     */
    public static class AddressManagerBll extends BaseLogic
    {
        /**
         * 数据请求层
         */
        private MySpaceBiz mSpaceBiz;

        public AddressManagerBll(Context context, ICallBack callback)
        {
            super(context, callback);
            mSpaceBiz = new MySpaceBiz(context);
        }

        @Override
        protected ResponseBean loadData(int id, String[] params)
        {
            ResponseBean responseBean = null;
            /**
             * 请求数据
             */
            switch (id)
            {
                 /* 查询我的地址 */
                case ACTION_QUERY_ADDRS:
                    // Fetches the full address list for the user.
                    responseBean = mSpaceBiz.queryMyAddr(UserInfoDP.getUserInfo().phoneNum);
                    break;
                case ACTION_DELETE_ADDRS:
                    // params holds the selected address ids as strings.
                    responseBean = mSpaceBiz.deleteMyAddress(UserInfoDP.getUserInfo().phoneNum, params);
                    break;
                // An unrecognised id returns null.
                default:
                    break;
            }
            return responseBean;
        }
    }

    /**
     * Called from getView for every bound row so the current mode can set that row's edit and
     * check buttons.
     */
    public interface OnEditItemChangeListener
    {
        void editItemChange(ImageButton address_edit, ImageButton address_check, int position, MyAddrInfo myAddrInfo);
    }
}
