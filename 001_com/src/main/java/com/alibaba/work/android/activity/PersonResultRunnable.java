/*
 * Dismisses loading and shows the fetched person on the uiHandler thread.
 */
package com.alibaba.work.android.activity;

import com.alibaba.aliwork.framework.domains.person.PersonDomain;
import com.alibaba.aliwork.framework.domains.person.PersonDomainResult;

/**
 * 从网络更新到人员信息后，结果传递到UI操作人员信息，刷新UI展示
 */
class PersonResultRunnable implements Runnable {
    final PersonCallback owner;
    private final PersonDomainResult result;

    PersonResultRunnable(PersonCallback owner, PersonDomainResult person) {
        this.owner = owner;
        this.result = person;
    }

    @Override
    public void run() {
        owner.activity.dismissLoading();
        PersonDomain content = result.getContent();
        // A reply with null content only dismisses loading; the previous view stays and no error
        // is shown.
        if (content != null) {
            owner.activity.showPerson(content);
        }
    }
}
