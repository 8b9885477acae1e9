/*
 * Picasso callback for a VBCard image load: success does nothing, and on failure it loads the
 * profile picture from the card's profileResponse into the card's image, cropped to a circle.
 */
package com.activity;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

class VBCardPictureCallback implements Callback {
    final VBCard vbCard;

    VBCardPictureCallback(VBCard card) {
        vbCard = card;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(Exception e) {
        Picasso.get()
                .load(vbCard.profileResponse.dataList.profileData.basicInfo.profilepicture)
                .transform(new CropCircleTransformation())

                .into(vbCard.image);
    }
}
