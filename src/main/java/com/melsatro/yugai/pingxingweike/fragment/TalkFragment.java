/*
 * Builds the chat tab from the chat library's stored conversations. refresh() collects those that
 * have a last message for a signed-in user, sorts them newest first, sums their unread counts for
 * MainActivity's badge and redraws the list. It runs on every resume and may also be called from
 * outside, and the ArrayAdapter reads the same datas list that refresh fills. Tapping a row opens
 * ChatActivity for that conversation's user name.
 */
package com.melsatro.yugai.pingxingweike.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.melsatro.yugai.pingxingweike.ChatActivity;
import com.melsatro.yugai.pingxingweike.MainActivity;
import com.melsatro.yugai.pingxingweike.R;
import com.melsatro.yugai.pingxingweike.util.App;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The chats tab: the current user's conversations, newest first, with their unread counts.
 */
public class TalkFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    ListView mList;
    ArrayAdapter<EMConversation> mAdapter;
    List<EMConversation> datas = new ArrayList<>();

    @Override
    int getLayout() {
        return R.layout.fragment_talk;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Setup runs only while mList is still null, so the adapter is created once and later
        // refreshes only notify it.
        if (mList == null) {
            mList = (ListView) rootView.findViewById(R.id.list);
            // tv_empty shows in place of the list whenever datas is empty, e.g. for a guest.
            mList.setEmptyView(rootView.findViewById(R.id.tv_empty));
            mList.setOnItemClickListener(this);
            mList.setAdapter(mAdapter = new ArrayAdapter<EMConversation>(getActivity(), R.layout.item_talk, datas) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A given convertView is reused, and a new row is inflated only when none is
                    // offered.
                    View view = convertView != null ? convertView
                            : LayoutInflater.from(getContext()).inflate(R.layout.item_talk, parent, false);
                    EMConversation conversation = getItem(position);
                    int unread = conversation.getUnreadMsgCount();
                    ((TextView) view.findViewById(R.id.tv_name)).setText(ChatActivity.nameOf(getActivity(), conversation.getUserName()));
                    ((TextView) view.findViewById(R.id.tv_text)).setText(conversation.getLastMessage().getText());
                    ((TextView) view.findViewById(R.id.tv_time)).setText(new SimpleDateFormat("MM-dd HH:mm")
                            .format(new Date(conversation.getLastMessage().getMsgTime())));
                    TextView badge = (TextView) view.findViewById(R.id.tv_unread);
                    badge.setText("" + unread);
                    // The count badge hides at 0 unread.
                    badge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
                    return view;
                }
            });
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Safe before the view exists: the list and the badge are filled once it does.
     */
    public void refresh() {
        datas.clear();
        int unread = 0;
        // A signed-out user gets an empty list and a total of 0.
        if (App.getInstance().getUserBean() != null) {
            for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
                // Conversations without a last message are skipped, which also keeps the row text,
                // the time and the sort comparator from reading a null message.
                if (conversation.getLastMessage() != null) {
                    datas.add(conversation);
                    unread += conversation.getUnreadMsgCount();
                }
            }
            Collections.sort(datas, new Comparator<EMConversation>() {
                @Override
                public int compare(EMConversation a, EMConversation b) {
                    long x = a.getLastMessage().getMsgTime();
                    long y = b.getLastMessage().getMsgTime();
                    // The times are compared directly instead of subtracted, since a long
                    // difference cast to int could flip sign; e.g. times 200 and 100 put 200
                    // first.
                    return x == y ? 0 : (x > y ? -1 : 1);
                }
            });
        }
        // This is null until onCreateView, so a refresh before then only computes the badge.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // Under another host activity the unread total is dropped.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setChatNumber(unread);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ChatActivity takes the stored name itself.
        startActivity(new Intent(getActivity(), ChatActivity.class).putExtra("userId", datas.get(position).getUserName()));
    }
}
