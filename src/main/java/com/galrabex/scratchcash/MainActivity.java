/*
 * Runs the name-entry screen. When the submit button is tapped, trimmed input that is empty or
 * only whitespace shows an alert toast and keeps the user here. Otherwise it shows a thank-you
 * toast, stores the trimmed name through EarnDatabaseHelper.insertUser and starts UserInterface.
 * The activity is not finished, so pressing back from UserInterface lands on this screen again.
 */
package com.galrabex.scratchcash;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.scratchcash.company.R;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    Button submitButton;
    EarnDatabaseHelper dbHelper;
    EditText nameInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        dbHelper=new EarnDatabaseHelper(this);
        nameInput=findViewById(R.id.txtName);
        submitButton=findViewById(R.id.btnSubmit);
        submitButton.setOnClickListener(new NameSubmitListener());
    }

    class NameSubmitListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {

            // Trimming first makes whitespace-only input count as empty.
            if(Objects.equals(nameInput.getText().toString().trim(), "")) {
                String nameAlert="\u0915\u0943\u092a\u092f\u093e \u0906\u092a\u0915\u093e \u0928\u093e\u092e \u0932\u093f\u0916\u0947, \u0914\u0930 \u092b\u093f\u0930 \u0906\u0917\u0947 \u092c\u0922\u0947\u0902.";
                Toast.makeText(MainActivity.this, nameAlert, Toast.LENGTH_LONG).show();
            }
            else {
                String thankYou="\u0927\u0928\u094d\u092f\u0935\u093e\u0926";
                Toast.makeText(MainActivity.this, thankYou, Toast.LENGTH_LONG).show();
                // The name is re-read and re-trimmed here rather than reused from the check above.
                dbHelper.insertUser(nameInput.getText().toString().trim());
                startActivity(new Intent(MainActivity.this, UserInterface.class));
            }
        }
    }
}
