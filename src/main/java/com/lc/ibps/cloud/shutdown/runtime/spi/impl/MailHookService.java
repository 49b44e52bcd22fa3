/*
 * Emails a notice that the service went offline. It builds the mail account from the mail settings
 * and splits the recipient string into addresses. It composes a subject from the application's id,
 * name, IP address and port. The body is written to a temporary file under /tmp/stack/, sent as an
 * attachment, and the file is then deleted. Empty settings or a blank recipient string end the
 * method without sending.
 */
package com.lc.ibps.cloud.shutdown.runtime.spi.impl;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.util.StrUtil;
import cn.hutool.extra.mail.MailAccount;
import cn.hutool.extra.mail.MailUtil;

import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.cloud.config.ApplicationConfig;
import com.lc.ibps.cloud.config.MailProperties;
import com.lc.ibps.cloud.shutdown.runtime.spi.HookService;

import java.io.File;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 邮件 hook
 *
 */
public class MailHookService implements HookService {
    private Logger logger = LoggerFactory.getLogger(getClass());
    private static final String  TYPE ="mail";

    @Override
    public String type() {
        return TYPE;
    }

    @Override
    public void execute(ApplicationConfig appConfig, MailProperties mailProperties){
        // Ends without sending when the settings count as empty.
        if(BeanUtils.isEmpty(mailProperties)){
            logger.warn("mail setting is null.");
            return;
        }
        //初始化配置
        MailAccount mailAccount = new MailAccount();
        mailAccount.setHost(mailProperties.getHost());
        mailAccount.setPort(mailProperties.getPort());
        mailAccount.setFrom(mailProperties.getMailAddress());
        mailAccount.setUser(mailProperties.getUsername());
        mailAccount.setPass(mailProperties.getPassword());

        //收件人
        String hookNotifyTos = mailProperties.getNotifyTo();
        // A blank recipient string also ends here, so splitAddress never returns null to this
        // caller.
        if(StrUtil.isBlank(hookNotifyTos)) return;
        List<String> hookNotifyToList = splitAddress(hookNotifyTos);
        for(String hookNotifyTo : hookNotifyToList){
            logger.debug("Hook notify to email {}!", hookNotifyTo);
        }
        //邮件主题
        StringBuilder subject = new StringBuilder();
        subject.append("IBPS服务【")
                .append(appConfig.getId()).append(":")
                .append(appConfig.getName()).append(":")
                .append(appConfig.getIpAddress()).append(":")
                .append(appConfig.getPort())
                .append("】已下线！！！");
        //邮件内容
        StringBuilder content = new StringBuilder();
        //邮件内容 - 附加下线服务栈文件
        content.append(subject).append("\t\n")
                .append("下线时间：").append(DateUtil.now()).append("\t\n")
                .append("请及时处理！")
                .append(DateUtil.now()).append("\t\n");
        //将邮件内容写入临时文件作为附件
        File stackFileDir = new File("/tmp/stack/");
        FileUtil.mkdir(stackFileDir);
        // The file name is the prefix, a unique middle part and the suffix, placed in the
        // directory created just above.
        File stackFile = FileUtil.createTempFile("ibps-v3-", ".log", stackFileDir, true);
        // The attachment holds the same text as the mail body.
        FileUtil.writeString(content.toString(), stackFile, "UTF-8");
        //邮件发送
        MailUtil.send(mailAccount, hookNotifyToList, subject.toString(), content.toString(), false, new File[]{stackFile});
        //文件立即删除
        FileUtil.del(stackFile);
    }

    /**
     * Splits on commas when any comma is present, otherwise on semicolons, trimming each part. A
     * string with both uses commas only, so "a@x;b@y,c@z" yields "a@x;b@y" and "c@z". With neither
     * separator, the whole string becomes the only recipient.
     */
    private List<String> splitAddress(String addresses){
        // Blank input gives null, not an empty list.
        if(StrUtil.isBlank(addresses)) return null;
        List<String> result;
        if(StrUtil.contains(addresses, ',')){
            result = StrUtil.splitTrim(addresses, ',');
        }else if(StrUtil.contains(addresses, ';')){
            result = StrUtil.splitTrim(addresses, ';');
        }else{
            result = CollUtil.newArrayList(addresses);
        }

        return result;
    }

}
