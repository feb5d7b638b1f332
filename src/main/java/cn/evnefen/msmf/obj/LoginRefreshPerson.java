/*
 * Immutable holder for a login flag, set once and read through IsLogin.
 */
package cn.evnefen.msmf.obj;

public class LoginRefreshPerson {
     private boolean isLogin;
     public  LoginRefreshPerson(boolean login) {
         this.isLogin=login;
    }
     public boolean IsLogin(){
         return isLogin;
     }

}
