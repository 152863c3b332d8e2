/*
 * Shows one post, read from the PostModel serialized into the launching intent under postModel;
 * without that extra the cast throws.
 */
package com.zallaria.minecraft.skins.naruto.activity

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zallaria.minecraft.skins.naruto.R
import com.zallaria.minecraft.skins.naruto.model.PostModel

class DetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        val postModel = intent.getSerializableExtra("postModel") as PostModel
        // A null title or content prints as the text null.
        findViewById<TextView>(R.id.content).text = postModel.title + "\n\n" + postModel.content
    }
}
