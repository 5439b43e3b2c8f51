/*
 * Provides a debug screen that toggles sandbox and mock-API flags, opens a typed URL with an
 * ACTION_VIEW intent, and overwrites an existing preference from text. Its state goes through the
 * SharedPreferences behind SearchConfig.getPrefs(). The checkboxes read their current value when
 * the screen is created and write on each change. The key/value form looks up the key's current
 * value and passes that value's runtime class to writePreference, which parses the text into the
 * matching type.
 */
package com.mi.selletec.ui.debug

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.Space
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.mi.selletec.ui.R
import finder.config.SearchConfig

class DebugActivity : AppCompatActivity() {

    /**
     * Chooses the put call by the boxed class passed in. onCreate passes storedValue.javaClass, so
     * Integer, Long, Float and Boolean values are reparsed and any other class is written as a
     * String. Parse failures from toInt, toLong or toFloat throw NumberFormatException out of this
     * method before the toast, and the confirm handler in onCreate catches it.
     */
    fun writePreference(clazz: Class<*>, key: String, value: String) {
        val prefs = SearchConfig.getPrefs()
        when (clazz) {
            // Int::class.javaObjectType is java.lang.Integer, the class a stored int has when read
            // back through SharedPreferences.all. Int::class.java would be the primitive int and
            // would never match.
            Int::class.javaObjectType -> {
                prefs.putInt(key, value.toInt())
            }
            java.lang.Long::class.java -> {
                prefs.putLong(key, value.toLong())
            }
            // Float is written straight to the underlying SharedPreferences with apply(), not
            // through the prefs wrapper used by the other branches.
            java.lang.Float::class.java -> {
                val floatVal = value.toFloat()
                (prefs.delegate as SharedPreferences).edit().putFloat(key, floatVal).apply()
            }
            java.lang.Boolean::class.java -> {
                // toBoolean never throws: only "true", in any letter case, gives true, so an input
                // such as "yes" stores false.
                prefs.putBoolean(key, value.toBoolean())
            }
            else -> { // Default to String
                prefs.putString(key, value)
            }
        }
        // Reached only after a put succeeded; the toast shows the key, the raw text and the simple
        // class name, such as Integer.
        Toast.makeText(this, "已写入 $key = $value (${clazz.simpleName})", Toast.LENGTH_SHORT).show()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selletec_ui_activity_debug)
        // Pads the root view by the system-bar insets so content is not drawn under the status and
        // navigation bars; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        val inputUrl = findViewById<EditText>(R.id.inputUrl)
        val clear = findViewById<Button>(R.id.clear)
        val openUrl = findViewById<Button>(R.id.openUrl)
        val sand_box = findViewById<CheckBox>(R.id.sandbox)
        val space1 = findViewById<Space>(R.id.space1)
        sand_box.visibility = View.VISIBLE
        space1.visibility = View.VISIBLE
        // The box is checked before its listener is attached, so loading the initial state does
        // not trigger a write.
        sand_box.isChecked = SearchConfig.isSanboxMode()
        sand_box.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                SearchConfig.setPrefEnabled("use_sanbox_mode", isChecked)
            }
        })

        val mockApi = findViewById<CheckBox>(R.id.mock_api)
        // The mock flag is read and written directly on the underlying SharedPreferences under
        // "use_mock_mode" and defaults to false when absent. As with the sandbox box, the state is
        // loaded before the listener is set.
        mockApi.isChecked = (SearchConfig.getPrefs().delegate as SharedPreferences).getBoolean("use_mock_mode", false)
        mockApi.setOnCheckedChangeListener { buttonView, isChecked ->
            (SearchConfig.getPrefs().delegate as SharedPreferences).edit().putBoolean("use_mock_mode", isChecked).apply()
        }

        openUrl.setOnClickListener{
            Intent(Intent.ACTION_VIEW).apply {
                // An empty field does nothing. Otherwise the text is parsed as a URI and an
                // activity that can VIEW it is started, with a toast when none is found.
                if(!TextUtils.isEmpty(inputUrl.text)) {
                    val urlStr = inputUrl.text.toString()
                    val uri = urlStr.toUri()
                    data = uri
                    try {
                        startActivity(this)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(this@DebugActivity, "无法打开该链接", Toast.LENGTH_SHORT).show()
                    }
                }

            }
        }

        clear.setOnClickListener{
            inputUrl.setText("")
        }

        val remoteConfigKey = findViewById<EditText>(R.id.remote_config_key)
        val remoteConfigValue = findViewById<EditText>(R.id.remote_config_value)
        val remoteConfigConfirm = findViewById<Button>(R.id.remote_config_confirm)
        remoteConfigConfirm.setOnClickListener {
            // Both fields are required. Empty text in either shows a toast and returns from the
            // click handler without writing.
            remoteConfigKey.text?.let { keyEditable ->
                remoteConfigValue.text?.let { valueEditable ->
                    val key = keyEditable.toString()
                    val value = valueEditable.toString()

                    if (key.isEmpty()) {
                        Toast.makeText(this, "请输入有效的 Key", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    if (value.isEmpty()) {
                        Toast.makeText(this, "Value 不能为空", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    val prefs = SearchConfig.getPrefs()
                    val sharedPrefs = prefs.delegate as SharedPreferences
                    val allPrefs = sharedPrefs.all
                    // The key must already exist: its current value in the all-entries map proves
                    // that and also gives the type to parse into. Example: a stored Integer 5 with
                    // input "12" writes 12 as an int, while input "1.5" throws
                    // NumberFormatException and shows the format toast.
                    val storedValue = allPrefs[key]

                    if (storedValue == null) {
                        Toast.makeText(this, "key 不存在", Toast.LENGTH_SHORT).show()
                        return@setOnClickListener
                    }

                    // The stored value's type decides how the new value is parsed
                    try {
                        writePreference(storedValue.javaClass, key, value)
                    } catch (e: NumberFormatException) {
                        Toast.makeText(this, "Value 格式错误", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    companion object{
        @JvmField
        val DEFAULT_MODE = 0
    }


}
