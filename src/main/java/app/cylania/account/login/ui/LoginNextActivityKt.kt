package app.cylania.account.login.ui
