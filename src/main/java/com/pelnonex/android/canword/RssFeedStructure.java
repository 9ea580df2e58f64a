/*
 * Declares the setter methods a feed entry exposes: title, description, encoded content, image
 * link and publication date.
 */
package com.pelnonex.android.canword;

public class RssFeedStructure {

			public void setTitle(String string) {
			}

			public void setDescription(String string) {
			}
			
			public void setEncodedContent(String string) {
			}
			public void setImgLink(String string) {
			}

			public void setPubDate(String string) {
			}
		}
