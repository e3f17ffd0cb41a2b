/*
 * Reads phone contacts through the contacts provider. readContacts walks the raw contacts, skips
 * any flagged as deleted, and builds a Contact for each one through getContactInfo. That method
 * puts a fresh Contact into the shared contact field, and getName and getBirthday fill its name
 * and birthday from separate Data queries. Only those two fields are set; the others stay as empty
 * strings. Every query goes through the act field, so it must hold a live Activity first.
 */
package com.dratetia.tools.common;

import android.app.Activity;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.Data;

/**
 * 휴대폰에 저장된 연락처 정보 얻어오기
 */
public class ContactUtility {
	Activity act;

	Contact contact, data;

	public void readContacts() {
		Cursor cursor = act.managedQuery(
				ContactsContract.RawContacts.CONTENT_URI, new String[] {
						"contact_id", "deleted", }, null, null, null);

		int idColumn = cursor.getColumnIndex(ContactsContract.RawContacts.CONTACT_ID);
		int deleteColumn = cursor
				.getColumnIndex(ContactsContract.RawContacts.DELETED);

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				int contactId = cursor.getInt(idColumn);
				boolean deleted = (cursor.getInt(deleteColumn) == 1);

				if (!deleted) {

					// Each pass overwrites data, so after the loop it holds the last non-deleted
					// contact read.
					data = getContactInfo(contactId);

				}

				cursor.moveToNext();
			}
		}

	}

	/**
	 * 연락처 얻어오기
	 * 
	 * @param id
	 *            contact_id
	 */
	public Contact getContactInfo(int id) {
		// getName and getBirthday write into this field, so it must be replaced before either of
		// them runs.
		contact = new Contact();
		// 이름
		getName(id);

		getBirthday(id);

		return contact;
	}

	private void getBirthday(int id) {
		Cursor rs = act.managedQuery(Data.CONTENT_URI, new String[] { Event.START_DATE }, Data.CONTACT_ID + "=?" + " AND "
				+ Data.MIMETYPE + "='" + Event.CONTENT_ITEM_TYPE + "'" + " AND " + Event.TYPE + "='" + Event.TYPE_BIRTHDAY + "'", new String[] { String
				.valueOf(id) }, null);

		// When several birthday rows exist, only the first is kept. With none, birthday stays an
		// empty string.
		if (rs.moveToFirst() && !rs.isAfterLast()) {
			// birthday
			contact.birthday = rs.getString(rs.getColumnIndex(Event.START_DATE));
		}

		// The cursor is released from the activity's management before it is closed, so the
		// activity does not touch the closed cursor later.
		act.stopManagingCursor(rs);
		rs.close();

	}

	/**
	 * get 이름
	 */
	private void getName(int id) {

		Cursor rs = act.managedQuery(Data.CONTENT_URI, new String[] { Data.DISPLAY_NAME }, Data.CONTACT_ID + "=?", new String[] { String
				.valueOf(id) }, null);

		if (rs.moveToFirst()) {
			contact.name = rs.getString(rs
					.getColumnIndex(Data.DISPLAY_NAME));
		}
		act.stopManagingCursor(rs);
		rs.close();
	}

	/**
	 * Contact 데이터 클래스
	 * 
	 */
	public class Contact {
		public String handyPhone = "";

		public String homePhone = "";

		public String officePhone = "";

		public String fax = "";

		public String name = "";

		public String nick = "";

		public String homeAddr = "";

		public String homeZip = "";

		public String officeAddr = "";

		public String officeZip = "";

		public String email = "";

		public String memo = "";

		public String company = "";

		public String duty = "";

		public String homepage = "";

		public String birthday = "";

	}

}
