/*
 * Sends one HTML message through MailHelper using the mail_host system property or a built-in
 * host; the result is discarded, so failures show only in printed output.
 */
package com.britevel.util.mail;

public class SendMailSample {
    
    public static void main(String[] args) {
        MailValueObject mailObject = new MailValueObject();
        mailObject.setSubject("This is test for sendMail");
        mailObject.setFrom("noreply@corp.example");
        mailObject.addTo("user.two@corp.example");
        mailObject.setContent("<h1><a href='http://news.pchome.com.tw/catnews_index.html?cat_id=002'>test test .........</a></h1>");
        mailObject.setContentType("text/html;charset=big5");
        MailHelper helper = new MailHelper(System.getProperty("mail_host","192.168.1.204"));
        helper.sendMail(mailObject);
    }
}
