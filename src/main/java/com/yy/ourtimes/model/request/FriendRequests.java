/*
 * Request bodies for paging contacts and for uploading them as friendships. The full upload
 * constructor converts each ContactInfo into a compact Friendship holding a nickname and a copied
 * list of phone numbers, and tags the upload with the numeric value of the UserSource.
 */
package com.yy.ourtimes.model.request;

import com.yy.ourtimes.entity.ContactInfo;
import com.yy.ourtimes.entity.UserSource;

import java.util.ArrayList;
import java.util.List;

public class FriendRequests {
    public static class ContactsPageRequest {
        String access_token;
        long uid;
        /**
         * page starts at 1 and sort at 0; count stays 0 unless code in this package sets it, as
         * these fields are package-private and have no setters.
         */
        int page = 1;
        int count;
        int sort = 0;

        public ContactsPageRequest(String access_token, long uid) {
            this.access_token = access_token;
            this.uid = uid;
        }
    }

    public static class ContactsUploadRequest {
        long uid;
        int type;
        List<Friendship> friendships;
        String mid;

        public ContactsUploadRequest(long uid, UserSource source, List<ContactInfo> contactInfoList, String mid) {
            this.uid = uid;
            this.type = source.getValue();
            this.friendships = contactsToFriendships(contactInfoList, source);
            this.mid = mid;
        }

        /**
         * This form leaves friendships and mid null and takes the source as a raw int.
         */
        public ContactsUploadRequest(long uid, int src) {
            this.uid = uid;
            this.type = src;
        }

        /**
         * Builds a new list with one Friendship per contact, in input order; an empty input yields
         * an empty list. Example: a contact with two numbers becomes one Friendship whose p is a
         * new list holding both numbers.
         */
        private List<Friendship> contactsToFriendships(List<ContactInfo> contactInfoList, UserSource source) {
            List<Friendship> friendships = new ArrayList<Friendship>();
            for (ContactInfo contactInfo : contactInfoList) {
                Friendship friendship = new Friendship();
                friendship.n = contactInfo.getThFriendsNick();
                friendship.p = new ArrayList<String>();
                for (String num : contactInfo.getPhoneNums()) {
                    friendship.p.add(num);
                }
                friendships.add(friendship);
            }
            return friendships;
        }

        public static class Friendship {
            // n: nick, p: phone numbers
            public String n;
            public List<String> p;
        }
    }
}
