package app.cylania.account.usercenter.ui
