/*
 * Holds a Token string and a Member object through plain getters and setters, none of which checks
 * for null or copies its argument.
 */
package com.solvemex.cardclientnew.beans;

public class LoginInfo
{
    private String Token;
    private Member Member;

    public String getToken()
    {
        return Token;
    }

    public void setToken(String Token)
    {
        this.Token = Token;
    }

    public com.solvemex.cardclientnew.beans.Member getMember()
    {
        return Member;
    }

    public void setMember(com.solvemex.cardclientnew.beans.Member Member)
    {
        this.Member = Member;
    }
}
