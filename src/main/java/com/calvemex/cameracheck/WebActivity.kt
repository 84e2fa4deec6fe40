package com.calvemex.cameracheck

import android.os.Bundle
import android.webkit.WebViewClient

import com.calvemex.cameracheck.databinding.ActivityWebviewBinding
import com.calvemex.cameracheck.ui.base.BaseActivity

/**
 * Shows the page in the "url" extra under the "title" extra.
 */
class WebActivity : BaseActivity() {
    private lateinit var binding: ActivityWebviewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebviewBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        binding.appBarBack.setOnClickListener {
            finish()
        }
        // getStringExtra gives null when the extra is absent, and setting null text shows nothing.
        binding.appBarTitle.text = intent.getStringExtra("title")
        // The feedback form needs JavaScript; the client keeps followed links in this WebView.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebViewClient()
        // A missing "url" extra leaves the WebView blank, and a missing "title" extra leaves the
        // title empty.
        intent.getStringExtra("url")?.let { binding.webView.loadUrl(it) }
    }
}
