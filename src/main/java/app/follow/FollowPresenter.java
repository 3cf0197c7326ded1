/*
 * Pages a user list from ServerApi.pageUserList into a local list that FollowAdapter reads, and
 * reports progress to a FollowView. refresh and loadMore both send their requests to the single
 * userListCallback. refresh marks a restart by nulling the users of the stored response, and
 * loadMore passes the stored response back so the server call can continue from it. The callback
 * swaps in each successful response as the new paging state and appends its users.
 */
package app.follow;

import android.os.Handler;

import app.api.ServerApi;
import app.api.ServiceLocator;
import app.ui.BaseUserPresenter;

import app.view.IView;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

public class FollowPresenter extends BaseUserPresenter {

    public FollowView view;

    public FollowPresenter(FollowView view) {
        this.view = view;
        this.users = new ArrayList<User>();
        userListResponse = new UserListP();
        service = ServiceLocator.getMatchService();
    }

    public ServerApi service;
    public UserListP userListResponse;
    public List<User> users;

    @Override
    public IView getView() {
        return view;
    }

    public void refresh(){
        userListResponse.setUsers(null);
        service.pageUserList(null, userListCallback);
    }

    public void loadMore(){
        // On the last page no request is sent, but the view still gets requestDataFinish after 200
        // ms, ending the pending load the same way a real response would.
        if(userListResponse.isLastPaged()){
            finishRefreshDelayed();
        }else {
            service.pageUserList(userListResponse, userListCallback);
        }
    }

    public void finishRefreshDelayed(){
        // A Handler built with no arguments binds to the calling thread's Looper, so this must run
        // on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public User getUser(int position){
        if(users != null && position >=0 && position < users.size())
            return users.get(position);
        return null;
    }

    public UserListP getResponse(){
        return userListResponse;
    }

    public List<User> getUserList(){
        return users;
    }

    public RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true) {
        @Override
        public void dataCallback(UserListP response) {
            // The view is told the request finished before the response is checked, so it also
            // finishes on error codes and on responses handleProtocol rejects.
            view.requestDataFinish();
            if(handleProtocol(response, false)){
                if(response.getError() == 0){
                    // a refresh cleared the stored users, so start the list over
                    if(userListResponse.getUsers() == null) {
                        users.clear();
                        view.onFinishRefresh();
                    }
                    // Example: a refresh returns 20 users, so the list is cleared and holds 20. A
                    // loadMore page with 20 more leaves 40, and that response becomes the one the
                    // next loadMore sends.
                    userListResponse = response;
                    if(response.getUsers() != null) users.addAll(response.getUsers());
                    view.showEmpty(users.isEmpty());
                }else{
                    view.showToast(response.getError_reason());
                }
            }
        }
    };
}
