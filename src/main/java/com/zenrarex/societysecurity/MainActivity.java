/*
 * Home screen shown after login: a toolbar titled with the app name and three buttons, all handled
 * by one onClick that starts the matching screen. Add Visitor writes AddVisitorActivity's static
 * flag before starting it, so that order must stay. Visitor List passes the extra Class = "B" to
 * the shared list screen.
 */
package com.zenrarex.societysecurity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.zenrarex.societysecurity.search_visitor.VisitorAllSearchActivity;
import com.zenrarex.societysecurity.view_visitor.DocListActivity;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnAddVisitor, btnVisitorList, btnSearchVisitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here only because the toolbar was made the action bar on
        // the line before.
        getSupportActionBar().setTitle(getString(R.string.app_name));

        btnAddVisitor = findViewById(R.id.btnAddVisitor);
        btnVisitorList = findViewById(R.id.btnVisitorList);
        btnSearchVisitor = findViewById(R.id.btnSearchVisitor);

        // The activity is the listener for all three buttons, and onClick tells them apart by view
        // id.
        btnAddVisitor.setOnClickListener(this);
        btnVisitorList.setOnClickListener(this);
        btnSearchVisitor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click from any other id matches no case and does nothing.
        switch (v.getId()) {
            case R.id.btnAddVisitor:
                // AddVisitorActivity reads its static flag without a null check.
                AddVisitorActivity.flag = "MainActivity";
                startActivity(new Intent(MainActivity.this, AddVisitorActivity.class));
                break;
            case R.id.btnVisitorList:
                // "A" would mark a notification launch.
                Intent intent = new Intent(MainActivity.this, DocListActivity.class);
                intent.putExtra("Class", "B");
                startActivity(intent);
                break;
            case R.id.btnSearchVisitor:
                startActivity(new Intent(MainActivity.this, VisitorAllSearchActivity.class));
                break;
        }
    }
}
