/*
 * Base for activities that host fragments. fragmentOpt opens one support-fragment transaction,
 * lets a FragmentOperator queue work on it, then commits it. addFragment uses this to add several
 * fragments to one container in a single commit, tagging each with its getTagInfo so
 * findFragmentByTag can find it later.
 */
package com.solvemex.cardclientnew.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.solvemex.cardclientnew.ui.fragment.updata.BaseFragment;

public abstract class  BaseFragmentActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
     
    }
    
    /**
     * The transaction is only open during operator; commit follows right after it returns, so all
     * work must be queued inside it.
     */
    public void fragmentOpt(FragmentOperator run) {
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        run.operator(trans);
        trans.commit();
    }
    
    public void addFragment(final int parentId,final BaseFragment...fragments) {
        fragmentOpt(new FragmentOperator() {
            
            @Override
            public void operator(FragmentTransaction trans) {
                for (BaseFragment fragment : fragments) {
                    trans.add(parentId,fragment, fragment.getTagInfo());
                }
            }
        });
    }
  
    public Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }
    
    /**
     * FragmentTransaction操作器
     */
    public interface FragmentOperator {
        
        public void operator(FragmentTransaction transaction);
    }

}
